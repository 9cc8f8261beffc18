package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ixdalio.course.CourseModuleExchanger
import com.ixdalio.course.info.CourseVideoPlayCallback
import com.ixdalio.course.info.VideoInfoWrapper
import com.ixdalio.course.info.VideoPlayerUiState
import com.ixdalio.course.layout.InfoTopLayout
import com.ixdalio.mediakit.ui.widget.CourseVideoView

/**
 * 课程播放器: the mediakit CourseVideoView in the header, playing the cached file when there is
 * one, else the online url, from the saved position. The video info decides speed control, seeking
 * past the furthest point played and playing on in the background. A Pause from the controller
 * pauses it; leaving composition stops it.
 */
@Composable
fun InfoTopPlayer(
    videoInfoWrapper: VideoInfoWrapper,
    playCallback: CourseVideoPlayCallback,
    controller: State<VideoPlayerUiState>,
    isScreenFullWidth: Boolean,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    overVideoContent: @Composable BoxScope.() -> Unit = ComposableSingletonsInfoTopPlayerKt.emptyOverVideoContent,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val videoView = remember { mutableStateOf<CourseVideoView?>(null) }
    val videoInfo = videoInfoWrapper.videoInfo

    DisposableEffect(lifecycleOwner, videoInfo.enableBackground) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> videoView.value?.onResume()
                // With background play allowed, the video keeps playing while the app is hidden.
                Lifecycle.Event.ON_PAUSE -> if (!videoInfo.enableBackground) videoView.value?.onPause()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    DisposableEffect(Unit) {
        onDispose { videoView.value?.onDestroy() }
    }

    // Each new video (or the view once created) starts playback once.
    LaunchedEffect(videoInfoWrapper, videoView.value) {
        val view = videoView.value ?: return@LaunchedEffect
        view.setVideoPlayCallback(playCallback)
        view.enablePlaySpeed(videoInfo.enableSpeed)
        view.enableTouchBackForward(videoInfo.draggable)
        view.firstPlay(!videoInfo.draggable)
        view.playCourseVideo(
            url = videoInfoWrapper.downloadVideoPath ?: videoInfo.url,
            position = videoInfoWrapper.currentTime,
            header = CourseModuleExchanger.videoHeader
        )
    }

    val playerState = controller.value
    LaunchedEffect(playerState) {
        if (playerState == VideoPlayerUiState.Pause) {
            videoView.value?.pausePlay(true)
        }
    }

    InfoTopLayout(modifier, onBackClick, isScreenFullWidth) {
        AndroidView(
            factory = { context -> CourseVideoView(context).also { videoView.value = it } },
            modifier = Modifier.fillMaxSize()
        )
        overVideoContent()
    }
}
