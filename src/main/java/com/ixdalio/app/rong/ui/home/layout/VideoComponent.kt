/*
 * Shows a component's cover image with an overlay chosen by the video state collected from
 * LocalVideoViewModel: an error message, a play button, or an embedded CourseVideoView. Tapping
 * the play button sends VideoAction.Play with item.source to the view model. When the state
 * becomes Play, its url is passed to the player view in AndroidView's update step.
 */
package com.ixdalio.app.rong.ui.home.layout

import android.view.ViewGroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import coil3.compose.AsyncImage

import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.ui.home.LocalVideoViewModel
import com.ixdalio.app.rong.ui.home.VideoAction
import com.ixdalio.app.rong.ui.home.VideoUiState
import com.ixdalio.app.service.home.model.Component
import com.ixdalio.mediakit.ui.widget.CourseVideoView

@Composable
fun VideoComponent(item: Component, modifier: Modifier = Modifier) {
    val vm = LocalVideoViewModel.current
    // Each new state recomposes this function. Every VideoComponent under the same
    // LocalVideoViewModel provider reads this same state.
    val state by vm.videoUiState.collectAsState()

    Box(contentAlignment = Alignment.Center) {
        // The cover is always drawn first, so the Box stacks each overlay above it. In Play the
        // video view gets the same modifier, so it covers the same area.
        AsyncImage(
            model = item.cover,
            contentDescription = null,
            modifier = modifier.componentModifier(item)
        )
        // Binding the state to s lets the smart cast reach message and url in the branches.
        when (val s = state) {
            is VideoUiState.Error -> {
                Text(s.message)
            }

            is VideoUiState.Pause -> {
                Image(
                    painter = painterResource(R.drawable.ic_play_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .size(70.dp)
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .background(Color.Black.copy(0.4f))
                        .clickable {
                            // The source goes out with the action, but playback uses s.url from
                            // the resulting Play state, not item.source.
                            vm.dispatch(VideoAction.Play(item.source))
                        },
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }

            is VideoUiState.Play -> {
                val url = s.url
                // factory runs once per view and sizes it to MATCH_PARENT, so it fills the area
                // set by componentModifier.
                AndroidView(
                    factory = { context ->
                        CourseVideoView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                    },
                    modifier = modifier.componentModifier(item),
                    update = { videoView ->
                        videoView.pausePlay(isShowController = false)
                        videoView.firstPlay(open = false)
                        videoView.playCourseVideo(url, 0)
                    }
                )
            }
        }
    }
}
