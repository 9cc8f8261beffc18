/*
 * Shows a course detail page and keeps the activity's orientation and status bar in step with
 * whether the player is fullscreen. The Screen creates three screen models (course info, face
 * check, downloads), starts loading course data and downloads once, and shows loading or error
 * layouts until the info state becomes Success. It then hands off to the top-level composable of
 * the same name, which lays out the header, a catalog/intro tab list, a bottom bar and floating
 * face-check content, and overlays the result, download, offline and exit dialogs. User actions go
 * to the models as dispatched actions, and the models' state flows drive recomposition. Back
 * handling always checks isFullscreen first: in fullscreen, setting portrait orientation exits
 * fullscreen instead of leaving the page.
 */
package com.ixdalio.course.info

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.face.FaceSetting
import com.ixdalio.course.info.layout.BasicInfo
import com.ixdalio.course.info.layout.ChapterItem
import com.ixdalio.course.info.layout.CourseInfoBottomBar
import com.ixdalio.course.info.layout.CourseInfoScaffold
import com.ixdalio.course.info.layout.CourseLearningFaceTipDialog
import com.ixdalio.course.info.layout.DraggableFaceButton
import com.ixdalio.course.info.layout.LiveSectionItem
import com.ixdalio.course.info.layout.SectionDownloadItem
import com.ixdalio.course.info.layout.SectionItem
import com.ixdalio.course.info.layout.TopLayout
import com.ixdalio.course.download.model.DownloadStatus
import com.ixdalio.tool.context.findActivity
import com.ixdalio.tool.context.hideStatusBar
import com.ixdalio.tool.context.showStatusBar
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault
import com.ixdalio.tool.layout.AppTab
import com.ixdalio.tool.layout.AppTabRow
import com.ixdalio.tool.string.asHtml
import com.ixdalio.transaction.order.OrderListScreen
import com.ixdalio.transaction.trolley.TrolleyScreen
import kotlinx.coroutines.launch

/**
 * 课程详情
 */
class CourseInfoScreen(
    val planId: String,
    val planCover: String,
    val planName: String,
    val planTag: String,
    val courseId: String
) : Screen {
    /**
     * Entry composable for this screen: it owns the screen models and back handling, and chooses
     * between the full detail layout and a plain loading or error scaffold based on
     * courseInfoUiState.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // rememberScreenModel keeps these models for the life of this screen entry, so later
        // recompositions reuse the same instances and their state flows.
        val courseInfoScreenModel = rememberScreenModel { CourseInfoScreenModel() }
        // The face model is given a reference bound to this courseInfoScreenModel instance, which
        // ties the two models together.
        val courseInfoFaceScreenModel = rememberScreenModel<CourseInfoFaceViewModel> {
            CourseInfoFaceViewModel(courseInfoScreenModel::faceScreenModel)
        }
        val courseInfoDownloadScreenModel = rememberScreenModel { CourseInfoDownloadScreenModel() }

        // Keyed on the remembered model, so the load runs once per model instance rather than on
        // every recomposition; passing the screen gives the model its plan and course identifiers.
        LaunchedEffect(courseInfoScreenModel) {
            courseInfoScreenModel.loadCourseInfo(this@CourseInfoScreen, context)
        }

        // Download data loads independently of course info, so the download dialog can be filled
        // even while course info is still loading.
        LaunchedEffect(courseInfoDownloadScreenModel) {
            courseInfoDownloadScreenModel.loadDownloads(this@CourseInfoScreen)
        }

        // Runs on every recomposition with the model's current screenOrientation; the effect
        // inside restarts only when that value changes, which is how the model enters and leaves
        // fullscreen.
        LockScreenOrientation(courseInfoScreenModel.screenOrientation)

        // Intercepts the system back press: in fullscreen it only sets portrait orientation, which
        // exits fullscreen through LockScreenOrientation, and in any other case it leaves the
        // screen.
        BackHandler {
            Log.d("TAG", "LockScreenOrientation: BackHandler")
            if (courseInfoScreenModel.isFullscreen) {
                courseInfoScreenModel.screenOrientation = SCREEN_ORIENTATION_PORTRAIT
            } else {
                navigator.pop()
            }
        }

        val state by courseInfoScreenModel.courseInfoUiState.collectAsState()
        // Binding the state to a local val lets the smart casts below read info and message from
        // the specific subtype.
        when (val currentState = (state)) {
            is CourseInfoUiState.Success -> {
                // The package-qualified name selects the top-level composable rather than this
                // class's constructor, which has the same name.
                com.ixdalio.course.info.CourseInfoScreen(
                    courseInfo = currentState.info,
                    screenModel = courseInfoScreenModel,
                    faceScreenModel = courseInfoFaceScreenModel,
                    downloadScreenModel = courseInfoDownloadScreenModel
                ) {
                    // This back callback repeats the BackHandler rule, so the on-screen back
                    // button and the system back behave the same way.
                    Log.d("TAG", "LockScreenOrientation: isFullscreen = ${courseInfoScreenModel.isFullscreen}")
                    if (courseInfoScreenModel.isFullscreen) {
                        // 退出全屏
                        courseInfoScreenModel.screenOrientation = SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        navigator.pop()
                    }
                }
            }

            else -> {

                // Loading and error states still get a top bar with a back button, so the user can
                // leave before the course info arrives.
                Scaffold(topBar = { AppTopBar(onBackClick = { navigator.pop() }, title = "课程详情") }) {
                    Column(
                        modifier = Modifier.padding(it),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Success is handled by the outer branch, so the else branch here only
                        // completes the when.
                        when (currentState) {
                            is CourseInfoUiState.Error -> EmptyLayout(message = currentState.message)
                            CourseInfoUiState.Loading -> LoadingLayout()
                            else -> {}
                        }
                    }

                }
            }
        }
    }

}

/**
 * Lays out the loaded course as a scaffold with a header, a lazy list, a bottom bar and floating
 * content, then draws whichever dialogs the model states ask for; onBackClick carries the caller's
 * fullscreen-aware back rule.
 */
@Composable
fun CourseInfoScreen(
    courseInfo: CourseInfo,
    screenModel: CourseInfoScreenModel,
    faceScreenModel: CourseInfoFaceViewModel,
    downloadScreenModel: CourseInfoDownloadScreenModel,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current
    val navigator = LocalNavigator.currentOrThrow
    val coroutineScope = rememberCoroutineScope()

    // Tab index 0 is the catalog and 1 is the introduction; the derived booleans change only when
    // the index crosses those values, so readers recompose only when their own tab flips.
    val selectedTab = remember { mutableIntStateOf(0) }
    val isCatalogTab by remember {
        derivedStateOf { selectedTab.intValue == 0 }
    }
    val isIntroTab by remember {
        derivedStateOf { selectedTab.intValue == 1 }
    }

    // 是否展示人脸识别提示弹窗，由 FaceSetting 决定
    var showFaceTip by remember { mutableStateOf(true) }

    // Set by the faceCheck callback; it controls whether the draggable face button is drawn.
    var showFaceButton by remember { mutableStateOf(false) }

    // Starts with showFaceTip true, so the tip dialog shows unless the FaceSetting lookup reports
    // false through this callback.
    LaunchedEffect(context) {
        with(FaceSetting) { context.isShowFaceTipDialog {
            showFaceTip = it
        } }
    }

    CourseInfoScaffold(
        modifier = Modifier.fillMaxSize(),
        screenModel = screenModel,
        headerBar = {
            TopLayout(screenModel, faceScreenModel, courseInfo, onBackClick) {
                // The header's extra callback requests a video with a default-constructed
                // CourseChapter.
                screenModel.dispatch(CourseInfoAction.GetVideo(CourseChapter()))
            }
        },
        bottomBar = {
            if (!screenModel.isFullscreen && courseInfo.showToolBar) {
                // Drawn only outside fullscreen and when the course enables the toolbar; buying
                // dispatches BuyCourse(false), while the ConfirmDuplicate dialog action below
                // sends BuyCourse(true) for the confirmed retry.
                CourseInfoBottomBar(courseInfo,
                    onBuyClick = {
                        screenModel.dispatch(CourseInfoAction.BuyCourse(false))
                    },
                    onTrolleyClick = {
                        screenModel.dispatch(CourseInfoAction.AddToTrolley)
                    })
            }
        },
        floatingContent = {
            val value by screenModel.videoInfoUiState.collectAsState()
            val state = value

            // 准备就绪后，进行人脸采集
            if (state is VideoInfoUiState.ReadyForFace) {
                // When the video is ready for a face check, the tip dialog comes first; dismissing
                // it sets showFaceTip to false, the next composition takes the else branch, and
                // the check is launched.
                if (showFaceTip) {
                    CourseLearningFaceTipDialog {
                        showFaceTip = false
                    }
                } else {
                    // Keyed on the ReadyForFace state, so a new ready state starts a fresh check,
                    // while recomposition with the same state does not.
                    LaunchedEffect(state) {
                        faceCheck(context, screenModel, state) {
                            showFaceButton = it
                        }
                    }
                }
            }
            if (showFaceButton) {
                // Appears once faceCheck has reported true through its callback.
                DraggableFaceButton(faceScreenModel)
            }
        }
    ) { listState ->
        item {
            // BasicInfo is list item 0; removing goes to the course model and downloading opens
            // the download dialog through the download model.
            BasicInfo(courseInfo = courseInfo, modifier = Modifier.fillMaxWidth(),
                onRemoveClick = {
                    screenModel.dispatch(CourseInfoAction.RemoveCourse)
                },
                onDownloadClick = {
                downloadScreenModel.dispatch(CourseInfoDownloadAction.ShowDownloadDialog(courseInfo))
            })
        }
        // The divider is list item 1 and the tab row item 2, so chapters start at index 3; the
        // scroll offset below depends on this order.
        item {
            HorizontalDivider()
        }
        item {
            // Each tab writes its index into selectedTab, and the derived isCatalogTab and
            // isIntroTab flags decide which content block below is emitted.
            AppTabRow(selectedTabIndex = selectedTab.intValue) {
                AppTab(title = "目录", isChecked = selectedTab.intValue == 0,
                    modifier = Modifier.background(MaterialTheme.colorScheme.background), onClick = {
                        selectedTab.intValue = 0
                    })
                AppTab(title = "介绍", isChecked = selectedTab.intValue == 1,
                    modifier = Modifier.background(MaterialTheme.colorScheme.background), onClick = {
                        selectedTab.intValue = 1
                    })
            }
        }
        // Only one tab's content enters the list at a time, so switching tabs replaces the items
        // after the tab row.
        if (isCatalogTab) {
            items(courseInfo.chapters.size) {
                val chapter = courseInfo.chapters[it]
                // Live courses render each chapter as a single row that requests its video, and
                // only paid courses can click it.
                if (courseInfo.live) {
                    LiveSectionItem(chapter, Modifier
                        .fillMaxWidth()
                        .clickable(enabled = courseInfo.paid, onClick = {
                            screenModel.dispatch(CourseInfoAction.GetVideo(chapter))
                        })
                        .padding(horizontal = 15.dp, vertical = 0.dp))
                } else {
                    // Only the chapter whose id matches the first chapter starts expanded; if
                    // several chapters share that id, each of them expands.
                    val isOpen = courseInfo.chapters.first().id == chapter.id
                    ChapterItem(chapter = chapter, isSectionExpand = isOpen, onChapterClick = {
                        val index = courseInfo.chapters.indexOfFirst { item -> item.id == chapter.id }
                        Log.d("CourseInfoScreen", "index: $index")
                        // 滚动到所点击的章节
                        coroutineScope.launch {
                            // Offsets by the three header items; for example, clicking the chapter
                            // at chapters index 2 scrolls to list item 5.
                            listState.animateScrollToItem(index + 3)
                        }
                    }) { section ->
                        val lastPlayVideoId = screenModel.currentVideoInfo?.section?.id
                        // Marks as current the section whose id matches the section of the model's
                        // current video; with no current video nothing is marked.
                        val canPlay = lastPlayVideoId == section.id
                        // Compared by id with the chapter's final section, so the last row can be
                        // drawn differently.
                        val isLast = chapter.sections.last().id == section.id
                        SectionItem(
                            section = section,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(enabled = courseInfo.paid, onClick = {
                                screenModel.dispatch(CourseInfoAction.GetVideo(section))
                            })
                                .padding(horizontal = 15.dp, vertical = 0.dp),
                            isLast = isLast,
                            isCurrent = canPlay
                        )
                    }
                }
            }
        }
        // The introduction tab is a single item showing the course description rendered from HTML.
        if (isIntroTab) {
            item {
                Text(courseInfo.description.asHtml(),
                    modifier = Modifier.padding(15.dp))
            }
        }
    }

    // The result dialog shows whatever title, message and actions the model's Show state carries.
    val resultDialog = screenModel.resultDialogUiState.collectAsState().value
    when (resultDialog) {
        ResultDialogUiState.Hide -> {}
        is ResultDialogUiState.Show -> {
            // Each composition of this branch while Show is active dispatches PauseVideo, so
            // playback stays paused behind the dialog.
            screenModel.dispatch(CourseInfoAction.PauseVideo)
            AppDialog(
                title = {
                    AppDialogDefault.Title(text = resultDialog.dialog.title)
                },
                content = {
                    AppDialogDefault.Message(text = resultDialog.dialog.content)
                },
                bottomButtons = {
                    resultDialog.dialog.actions.forEach {
                        // One button is drawn for each action in the dialog, in the order the list
                        // gives.
                        AppDialogDefault.SecondaryButton(text = it.title) {
                            // Each handled action hides the dialog first; action types that fall
                            // to else do nothing, so the dialog stays open.
                            when (it.action) {
                                ResultDialogActionType.DismissDialog -> {
                                    screenModel.dispatch(CourseInfoAction.HideResultDialog)
                                }
                                ResultDialogActionType.ClosePage -> {
                                    screenModel.dispatch(CourseInfoAction.HideResultDialog)
                                    // Uses the caller's back rule, so in fullscreen this only
                                    // exits fullscreen instead of closing the page.
                                    onBackClick.invoke()
                                }
                                ResultDialogActionType.PushCartList -> {
                                    screenModel.dispatch(CourseInfoAction.HideResultDialog)
                                    navigator.push(TrolleyScreen())
                                }
                                ResultDialogActionType.PushOrderList -> {
                                    screenModel.dispatch(CourseInfoAction.HideResultDialog)
                                    navigator.push(OrderListScreen())
                                }
                                ResultDialogActionType.ConfirmDuplicate -> {
                                    screenModel.dispatch(CourseInfoAction.HideResultDialog)
                                    // Hides the dialog, then repeats the purchase with the flag
                                    // set to true.
                                    screenModel.dispatch(CourseInfoAction.BuyCourse(true))
                                }
                                else -> {}
                            }
                        }
                    }
                },
            )
        }
    }

    // The download dialog lists every chapter expanded, with one download row per section that has
    // a matching entry in the download data.
    val downloadDialog = downloadScreenModel.downloadDialogUiState.collectAsState().value
    when (downloadDialog) {
        DownloadDialogUiState.Hide -> {}
        is DownloadDialogUiState.Show -> {
            AppDialog(
                title = {
                    AppDialogDefault.Title(text = "下载视频")
                },
                content = {
                    Column(Modifier
                        .fillMaxWidth()
                        .heightIn(max = 400.dp)
                        .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        val course = downloadDialog.courseInfo
                        // Inside the section callback, a section without a matching download entry
                        // returns early and draws no row.
                        course.chapters.forEach { chapterInfo ->

                            ChapterItem(
                                chapter = chapterInfo.chapter,
                                itemPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
                                isSectionExpand = true) { section ->

                                val sectionInfo = chapterInfo.sections.find { e ->
                                    e.sectionId == section.id
                                } ?: return@ChapterItem

                                // Last is judged from the download entries, not from the chapter's
                                // own section list.
                                val isLast = chapterInfo.sections.last().sectionId == sectionInfo.sectionId
                                SectionDownloadItem(
                                    sectionWrapper = sectionInfo,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(enabled = course.courseInfo.paid, onClick = {
                                            when (sectionInfo.downloadStatus.value) {
                                                // Pending, Running and Success only show a toast;
                                                // any other status dispatches GetDownload for that
                                                // section, and only paid courses make the row
                                                // clickable.
                                                DownloadStatus.Pending -> {
                                                    CourseModuleExchanger.showToast("缓存排队中")
                                                }
                                                is DownloadStatus.Running -> {
                                                    CourseModuleExchanger.showToast("视频正在缓存")
                                                }
                                                DownloadStatus.Success -> {
                                                    CourseModuleExchanger.showToast("视频已缓存")
                                                }
                                                else -> {
                                                    downloadScreenModel.dispatch(
                                                        CourseInfoDownloadAction.GetDownload(
                                                            course.courseInfo,
                                                            chapterInfo.chapter,
                                                            sectionInfo
                                                        )
                                                    )
                                                }
                                            }
                                        }),
                                    isLast = isLast
                                )
                            }
                        }
                    }
                },
                bottomButtons = {
                    AppDialogDefault.SecondaryButton(text = "关闭") {
                        // Closing only hides the dialog; downloads already requested are not
                        // changed here.
                        downloadScreenModel.dispatch(CourseInfoDownloadAction.HideDownloadDialog)
                    }
                },
            )
        }
    }

    // Shown when the model switches to offline playback; continuing hides the dialog and then
    // requests the video held in the Show state, while cancel only hides it.
    val offlineDialog = screenModel.offlineDialogUiState.collectAsState().value
    when (offlineDialog) {
        OfflineDialogUiState.Hide -> {}
        is OfflineDialogUiState.Show -> {
            AppDialog(
                title = {
                    AppDialogDefault.Title(text = "提示")
                },
                content = {
                    AppDialogDefault.Message(text = "切换到离线网络，继续观看将无法记录观看进度")
                },
                bottomButtons = {
                    AppDialogDefault.SecondaryButton(text = "继续观看不记录学时", onClick = {
                        screenModel.dispatch(CourseInfoAction.HideOfflineDialog)
                        screenModel.dispatch(CourseInfoAction.GetDownloadVideo(offlineDialog.videoInfo))
                    })
                    AppDialogDefault.SecondaryButton(text = "取消", onClick = {
                        screenModel.dispatch(CourseInfoAction.HideOfflineDialog)
                    })
                },
            )
        }
    }

    // The exit dialog pauses playback while shown, and its button pops the screen directly,
    // without the fullscreen check.
    val exitDialog = screenModel.exitDialogUiState.collectAsState().value
    when (exitDialog) {
        ExitDialogUiState.Hide -> {}
        ExitDialogUiState.Show -> {
            // Each composition of this branch while Show is active dispatches PauseVideo, as in
            // the result dialog.
            screenModel.dispatch(CourseInfoAction.PauseVideo)
            AppDialog(
                title = {
                    AppDialogDefault.Title(text = "退出学习")
                },
                content = {
                    AppDialogDefault.Message(text = "退出后再次进入可以通过「继续学习」接着学习")
                },
                bottomButtons = {
                    AppDialogDefault.SecondaryButton(text = "退出学习") {
                        // Popping removes this screen, and the orientation effect's dispose step
                        // then restores the activity's earlier orientation.
                        navigator.pop()
                    }
                },
            )
        }
    }
}

/**
 * Sets the activity's requested orientation to the given value while it is in composition, shows
 * the status bar only for portrait and hides it otherwise, and restores the orientation it found
 * when the key changes or the composable leaves.
 */
@Composable
internal fun LockScreenOrientation(
    orientation: Int
) {
    Log.d("TAG", "LockScreenOrientation: orientation = $orientation")
    val context = LocalContext.current
    // When the key changes, the old effect is disposed first and the new one runs next; for
    // example, going from landscape back to portrait first restores the orientation captured
    // before landscape, then captures that value again and sets portrait.
    DisposableEffect(orientation) {
        val activity = context.findActivity()

        // Captured before the write, so onDispose can put back the orientation this effect found.
        val originalOrientation = activity.requestedOrientation
        Log.d("TAG", "LockScreenOrientation: originalOrientation = $originalOrientation")
        activity.requestedOrientation = orientation
        // Checks the value just written: only portrait shows the status bar, and every other
        // orientation, including fullscreen landscape, hides it.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            context.showStatusBar()
        } else {
            context.hideStatusBar()
        }
        Log.d("TAG", "LockScreenOrientation: activity.requestedOrientation = ${activity.requestedOrientation}")
        onDispose {
            // Only the orientation is restored here; the status bar keeps whatever state this
            // effect last set.
            activity.requestedOrientation = originalOrientation
        }
    }
}
