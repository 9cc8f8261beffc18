/*
 * Defines the learning tab and the screen it shows. The tab object supplies icons and a title, and
 * Content creates the LearningTabScreenModel that LearningScreen renders. When composed with a
 * model, LearningScreen requests the category list and the latest course, and asks the shared user
 * model to initialise user info. It then collects these states and draws a scrolling column: a
 * categories card and course lists, followed by the latest course. Clicks navigate on the parent
 * navigator.
 */
package com.ixdalio.app.rong.ui.learning

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.navigator.AppTabScreen
import com.ixdalio.app.rong.navigator.ExtendedTabOptions
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.navigator.openWebScreen
import com.ixdalio.app.rong.ui.app.toastViewModel
import com.ixdalio.app.rong.ui.layout.MainBackground
import com.ixdalio.app.rong.ui.learning.layout.LearningLatest
import com.ixdalio.app.rong.ui.learning.layout.LearningList
import com.ixdalio.app.rong.ui.learning.layout.LearningPlatformCard
import com.ixdalio.app.rong.ui.user.UserAction
import com.ixdalio.app.rong.ui.user.UserInfoUiState
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.app.service.course.model.isMyArchive
import com.ixdalio.app.service.course.model.isOnlineExam
import com.ixdalio.app.service.user.model.UserInfo
import com.ixdalio.course.archive.list.ArchiveListScreen
import com.ixdalio.course.learning.LearningCourseListScreen
import com.ixdalio.course.navigator.openResourceInfoScreen
import com.ixdalio.tool.layout.AppTopBar
import com.ixdalio.tool.layout.EmptyLayout
import com.ixdalio.tool.layout.LoadingLayout
import com.ixdalio.tool.layout.defaultTopBarTitleStyle
import kotlinx.coroutines.launch

// 学习Tab
object LearningTabScreen : AppTabScreen {
    // Keeps the singleton on deserialization
    private fun readResolve(): Any = LearningTabScreen

    override val extendedOptions: ExtendedTabOptions
        @Composable get() {
        // 未点击图标
        val icon = painterResource(R.drawable.ic_nav_learning_normal)
        // 点击后图标
        val activeIcon = painterResource(R.drawable.ic_nav_learning_checked)
        // remember has no keys, so the options object is built once from the first painters and
        // reused across recompositions.
        return remember {
            ExtendedTabOptions(icon, activeIcon)
        }
    }

    override val options: TabOptions
        @Composable get() {
        // The index value gives this tab's position in the tab order.
        return remember {
            TabOptions(
                index = 2u, title = "学习"
            )
        }
    }

    @Composable
    override fun Content() {
        // rememberScreenModel returns the same model across recompositions, so the LaunchedEffect
        // keyed on it does not re-run on every recomposition.
        LearningScreen(rememberScreenModel { LearningTabScreenModel() })
    }
}

@Composable
fun LearningScreen(
    model: LearningTabScreenModel
) {
    // currentOrThrow throws if no navigator is provided. The parent can be null, which is why
    // every navigation call below uses ?.
    val navigator = LocalNavigator.currentOrThrow.parent
    val userInfoUiState = userScreenModel.userInfoUiState.collectAsState()
    // userInfo is null until the user state is Success. derivedStateOf only notifies readers when
    // the extracted value actually changes.
    val userInfo: UserInfo? by remember {
        derivedStateOf { (userInfoUiState.value as? UserInfoUiState.Success)?.userInfo }
    }
    val scope = rememberCoroutineScope()
    // Runs once per model instance. The list request is dispatched before the latest-course
    // request, and the user info request comes after both.
    LaunchedEffect(model) {
        model.dispatch(LearningAction.GetListData)
        model.dispatch(LearningAction.GetLatestData)
        userScreenModel.dispatch(UserAction.InitUserInfo("LearningTabScreen"))
    }
    MainBackground {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            AppTopBar(
                title = "学习中心",
                titleStyle = defaultTopBarTitleStyle.copy(
                    fontWeight = FontWeight.Medium
                ),
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                val listState = model.listUiState.collectAsState().value
                when (listState) {
                    is LearningUiState.Error -> {
                        EmptyLayout(message = listState.message)
                    }

                    is LearningUiState.Loading -> {
                        LoadingLayout()
                    }

                    is LearningUiState.Success -> {
                        val list = listState.list
                        // Each category is routed in this order: online exam, then archive, then a
                        // course list for that category. For example, while the user state is
                        // still Loading, userInfo is null and examUrl becomes "", so tapping the
                        // exam shows the toast and does not navigate.
                        val onItemClick: (TrainingCategory) -> Unit = {
                            if (it.isOnlineExam()) {
                                val examUrl = userInfo?.examUrl ?: ""
                                if (examUrl.isNotEmpty()) {
                                    // This coroutine belongs to the composition's scope and is
                                    // cancelled if LearningScreen leaves composition.
                                    scope.launch {
                                        navigator?.openWebScreen(examUrl, false)
                                    }
                                } else {
                                    toastViewModel.show("地址为空，打开失败")
                                }
                            } else if (it.isMyArchive()) {
                                navigator?.push(ArchiveListScreen())
                            } else {
                                navigator?.push(LearningCourseListScreen(it))
                            }
                        }
                        LearningPlatformCard(
                            list,
                            modifier = Modifier.padding(15.dp),
                            onActionClick = onItemClick
                        )
                        // Only categories that have at least one item get a course list. For
                        // example, categories with 0, 2 and 5 items produce a list of two, and if
                        // every category is empty the whole section is skipped.
                        val courseList =
                            list.filter { it.items.isNotEmpty() }
                        if (courseList.isNotEmpty()) {
                            // The first callback receives a category and opens its course list.
                            // The second receives a single resource and opens its detail screen.
                            LearningList(
                                courseList, {
                                    navigator?.push(LearningCourseListScreen(it))
                                },
                                {
                                    navigator?.openResourceInfoScreen(it)
                                }
                            )
                        }
                    }
                }
                // The latest-course section renders regardless of the list state, so both sections
                // can show loading or error layouts at the same time.
                val latestUiState = model.latestLearningUiState.collectAsState().value
                when (latestUiState) {
                    is LatestUiState.Success -> {
                        val course = latestUiState.course
                        LearningLatest(
                            course,
                            modifier = Modifier.padding(15.dp)
                        ) {
                            navigator?.openResourceInfoScreen(course)
                        }
                    }

                    is LatestUiState.Error -> {
                        EmptyLayout(message = latestUiState.message)
                    }

                    is LatestUiState.Loading -> {
                        LoadingLayout()
                    }

                    // Empty deliberately draws nothing, leaving only the list section visible.
                    LatestUiState.Empty -> {
                    }
                }

            }
        }
    }
}
