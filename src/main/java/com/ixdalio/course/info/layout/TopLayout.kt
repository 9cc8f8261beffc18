/*
 * Draws the top area of a course detail screen from the video state held by the screen model, and
 * wires the player's callbacks back into that model and the face-capture model. A loading, error,
 * cover or player view is chosen from VideoInfoUiState; for VideoPlayer the callbacks report
 * errors, save and show progress, switch to landscape, chain to the next section and trigger face
 * photos. Separately, a Photo state from the face model starts an upload, and a Show result state
 * pauses the video and opens a dialog whose buttons hide it or leave the screen. playNextVideo
 * turns a finished video into a GetVideo request for the following entry in a flat section list.
 */
package com.ixdalio.course.info.layout

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.service.course.model.CourseChapter
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.ResultDialogActionType
import com.ixdalio.app.service.course.model.ViewType
import com.ixdalio.course.info.CourseInfoAction
import com.ixdalio.course.info.CourseInfoFaceAction
import com.ixdalio.course.info.CourseInfoFaceViewModel
import com.ixdalio.course.info.CourseInfoScreenModel
import com.ixdalio.course.info.CourseVideoPlayCallback
import com.ixdalio.course.info.PhotoUiState
import com.ixdalio.course.info.ResultDialogUiState
import com.ixdalio.course.info.VideoInfoUiState
import com.ixdalio.course.info.VideoInfoWrapper
import com.ixdalio.course.layout.InfoTopCover
import com.ixdalio.tool.layout.AppDialog
import com.ixdalio.tool.layout.AppDialogDefault

/**
 * Log tag for the player callbacks and playNextVideo; the photo-state logs below pass the same
 * text as a literal.
 */
private const val TAG = "TopLayout"

@Composable
internal fun TopLayout(
    screenModel: CourseInfoScreenModel,
    faceScreenModel: CourseInfoFaceViewModel,
    courseInfo: CourseInfo,
    onBackClick: () -> Unit,
    onPlayClick: () -> Unit,
) {
    val context = LocalContext.current
    // currentOrThrow throws if this composable is not under a Voyager navigator; it is needed so
    // the ClosePage dialog action can pop the screen.
    val navigator = LocalNavigator.currentOrThrow
    val videoUiState by screenModel.videoInfoUiState.collectAsState()
    // Copying the delegated state into a local val lets each branch smart-cast to its subtype and
    // read fields such as message and info.
    when (val state = videoUiState) {
        is VideoInfoUiState.Error -> {
            InfoTopError(state.message, onBackClick = onBackClick)
        }

        VideoInfoUiState.Loading -> {
            InfoTopLoading(onBackClick = onBackClick)
        }

        is VideoInfoUiState.PlayVideo -> {
            val info = state.info
            when (info.videoInfo.viewTypes) {
                ViewType.VideoPlayer -> {
                    // The callback holder is keyed on videoInfo, so it is rebuilt only when a
                    // different video arrives, not on every recomposition.
                    val playCallback = remember(info.videoInfo) {
                        mutableStateOf(
                            CourseVideoPlayCallback(
                                info,
                                { info, message ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onError]: info.id=${info.videoInfo.id}, message=$message"
                                    )
                                    // The error callback only forwards the message; how the error
                                    // appears is up to the screen model.
                                    screenModel.dispatch(CourseInfoAction.ShowVideoError(message))
                                },
                                { info, position ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onPlayFinish]: info.id=${info.videoInfo.id}, autoplayNext=${courseInfo.autoplayNext}"
                                    )
                                    // On finish the final position is saved whether or not
                                    // needSaveProgress is set, unlike the per-tick save below.
                                    screenModel.dispatch(
                                        CourseInfoAction.SaveProgress(
                                            info.videoInfo.id,
                                            position
                                        )
                                    )
                                    if (courseInfo.autoplayNext) {
                                        // For live courses the chapter list itself is the sequence
                                        // of playable items; otherwise the sections of all
                                        // chapters are flattened in chapter order, e.g. chapters
                                        // [[s1,s2],[s3]] give [s1,s2,s3].
                                        val sections = if (courseInfo.live) {
                                            courseInfo.chapters
                                        } else {
                                            courseInfo.chapters.flatMap { it.sections }
                                        }
                                        playNextVideo(
                                            screenModel = screenModel,
                                            lastInfo = info,
                                            sections = sections
                                        )
                                    }
                                },
                                { info ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onPlayBegin]: info.id=${info.videoInfo.id}"
                                    )
                                },
                                { info ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onSwitchScreen]: info.id=${info.videoInfo.id}"
                                    )
                                    // Entering full screen is handled only by asking the screen
                                    // model for landscape orientation.
                                    screenModel.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                },
                                { info, playProcess ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onVideoProgressByTick]: info.id=${info.videoInfo.id}, playProcess=$playProcess"
                                    )
                                    // Only videos flagged needSaveProgress persist progress on
                                    // each tick, and the save is skipped while the face model
                                    // reports isInFace.
                                    if (info.videoInfo.needSaveProgress) {
                                        if (faceScreenModel.isInFace) {
                                            Log.d(
                                                TAG,
                                                "InfoTopPlayer[onVideoProgressByTick]: 人脸抓拍过程中跳过保存进度【$playProcess】"
                                            )
                                        } else {
                                            screenModel.dispatch(
                                                CourseInfoAction.SaveProgress(
                                                    info.videoInfo.id,
                                                    playProcess
                                                )
                                            )
                                        }
                                    }
                                },
                                { info, tickProcess ->
                                    Log.d(
                                        TAG,
                                        "InfoTopPlayer[onTickProgress]: info.id=${info.videoInfo.id}, tickProcess=$tickProcess"
                                    )
                                    // The displayed progress follows the same needSaveProgress
                                    // flag, so videos that do not track progress show none.
                                    if (info.videoInfo.needSaveProgress) {
                                        screenModel.dispatch(CourseInfoAction.ShowProgress(tickProcess))
                                    }
                                },
                                onFacePreTick = { _, position ->
                                    Log.d(TAG, "InfoTopPlayer[onFacePreTick]: position=$position")
                                    faceScreenModel.dispatch(CourseInfoFaceAction.PhotoReady)
                                },
                                onFaceTick = { info, position ->
                                    Log.d(TAG, "InfoTopPlayer[onFaceTick]: position=$position")
                                    faceScreenModel.dispatch(
                                        CourseInfoFaceAction.TakePhoto(
                                            info,
                                            position
                                        )
                                    )
                                },
                            )
                        )
                    }
                    // This shadows the outer videoUiState; the State object itself is passed as
                    // the controller rather than its current value.
                    val videoUiState = screenModel.videoPlayerUiState.collectAsState()
                    // isFullscreen is read directly from the screen model, so it controls the
                    // layout width alongside the orientation set at switch time.
                    val isFullscreen = screenModel.isFullscreen
                    InfoTopPlayer(
                        videoInfoWrapper = info,
                        playCallback = playCallback.value,
                        controller = videoUiState,
                        isScreenFullWidth = isFullscreen,
                        onBackClick = onBackClick,
                        overVideoContent = {
                            OverVideoContent(
                                screenModel = screenModel,
                                modifier = Modifier.align(Alignment.TopCenter)
                            )
                        }
                    )
                }

                // Browser videos are not played here: the course cover stays on screen and the
                // video URL is handed to an external viewer.
                ViewType.Browser -> {
                    InfoTopCover(
                        cover = courseInfo.cover,
                        title = courseInfo.name,
                        onBackClick = onBackClick,
                    )
                    // Keyed on videoInfo, the intent is sent once per video rather than on each
                    // recomposition, and again only if a different video arrives.
                    LaunchedEffect(info.videoInfo) {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(info.videoInfo.url)
                            )
                        )
                    }
                }

                else -> {
                    // Any view type other than VideoPlayer or Browser falls back to the error view
                    // with a fixed message.
                    InfoTopError(
                        message = "视频类型未知，无法播放",
                        onBackClick = onBackClick
                    )
                }
            }
        }

        // Before playback starts, and while waiting for face capture, only the cover is shown.
        VideoInfoUiState.Idle, is VideoInfoUiState.ReadyForFace -> {
            Box(contentAlignment = Alignment.Center) {
                InfoTopCover(
                    cover = courseInfo.cover,
                    title = courseInfo.name,
                    onBackClick = onBackClick,
                )
                // The play button appears only for paid, non-live courses; otherwise the cover has
                // no play action.
                if (courseInfo.paid && !courseInfo.live) {
                    Image(
                        imageVector = Icons.Default.PlayCircleOutline,
                        contentDescription = "播放",
                        modifier = Modifier
                            .size(56.dp)
                            .clip(CircleShape)
                            .background(
                                Color.Black.copy(alpha = 0.5f)
                            )
                            .clickable(onClick = onPlayClick),
                        colorFilter = ColorFilter.tint(Color.White)
                    )
                }
            }

        }
    }

    val photoUiState by faceScreenModel.photoUiState.collectAsState()
    when (photoUiState) {
        is PhotoUiState.Photo -> {
            // An explicit cast is needed because a property read through a delegate (by) cannot be
            // smart-cast by the when branch.
            val state = photoUiState as PhotoUiState.Photo
            Log.d("TopLayout", "TopLayout[photoUiState]: Photo, state=${photoUiState}")
            // This dispatch runs from an effect keyed on the photo state, so it is issued once
            // per Photo state rather than on every recomposition.
            LaunchedEffect(state) {
                // The upload carries the course, the plan id from the screen model, and the video
                // and position captured with the photo, so the result can be tied to the exact
                // point in playback.
                faceScreenModel.dispatch(
                    CourseInfoFaceAction.UploadFace(
                        courseInfo = courseInfo,
                        planId = screenModel.planId,
                        videoInfo = state.videoInfoWrapper,
                        position = state.position,
                        base64Image = state.record.base64Image,
                    )
                )
            }
        }

        else -> {
            // Any photo state other than Photo is only logged here.
            Log.d("TopLayout", "TopLayout[photoUiState]: else, state=${photoUiState}")
        }
    }

    val resultDialogState by faceScreenModel.resultDialogUiState.collectAsState()
    when (val state = resultDialogState) {
        // Hide draws nothing; the dialog exists only while the face model holds a Show state.
        ResultDialogUiState.Hide -> {}
        is ResultDialogUiState.Show -> {
            // This dispatch runs as part of composing the Show branch, so playback is paused
            // whenever the result dialog is on screen.
            screenModel.dispatch(CourseInfoAction.PauseVideo)
            AppDialog(
                title = {
                    AppDialogDefault.Title(
                        state.dialog.title
                    )
                },
                content = {
                    AppDialogDefault.Message(
                        state.dialog.content
                    )
                },
                bottomButtons = {
                    state.dialog.actions.forEach {
                        // One button is drawn for each action in the dialog, in list order, all
                        // with the same secondary style.
                        AppDialogDefault.SecondaryButton(
                            it.title,
                            onClick = {
                                when (it.action) {
                                    // ClosePage hides the dialog in the face model before popping
                                    // the screen; every other action type only hides the dialog.
                                    ResultDialogActionType.ClosePage -> {
                                        faceScreenModel.dispatch(CourseInfoFaceAction.HideResultDialog)
                                        navigator.pop()
                                    }

                                    else -> {
                                        faceScreenModel.dispatch(
                                            CourseInfoFaceAction.HideResultDialog
                                        )
                                    }
                                }
                            }
                        )
                    }
                },
            )
        }
    }
}

/**
 * Finds the section whose id matches the finished video and asks the screen model to load the one
 * after it; nothing happens when there is no next entry.
 */
private fun playNextVideo(
    screenModel: CourseInfoScreenModel,
    lastInfo: VideoInfoWrapper,
    sections: List<CourseChapter>
) {
    // indexOfFirst returns -1 when no section has the finished video's id, and only the first
    // match counts if ids repeat.
    val videoIndex = sections.indexOfFirst {
        it.id == lastInfo.videoInfo.id
    }
    val nextIndex = videoIndex + 1
    // Both bounds are checked because a missing id gives videoIndex -1 and nextIndex 0, which
    // alone would wrongly start the first section. Example: ids [a,b,c] with b finished gives 1
    // and 2, so c is requested; with c finished, nextIndex 3 is out of range and only the log
    // runs.
    if (videoIndex in sections.indices && nextIndex in sections.indices) {
        val nestSection = sections[nextIndex]
        Log.d(TAG, "playNextVideo: nestSection.id=${nestSection.id}, nextIndex=${nextIndex}")
        // Loading the next section goes through GetVideo, so playback resumes via a new
        // VideoInfoUiState from the screen model rather than directly from here.
        screenModel.dispatch(CourseInfoAction.GetVideo(nestSection))
    } else {
        // The log records size and both indexes, which tells a missing id (-1) apart from reaching
        // the last section.
        Log.d(
            TAG,
            "playNextVideo: sections.size=${sections.size}, videoIndex=$videoIndex, nextIndex=$nextIndex"
        )
    }
}
