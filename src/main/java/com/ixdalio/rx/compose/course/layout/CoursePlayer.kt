/*
 * Provides three Compose pieces for a course video screen: a player that wraps a CourseVideoView,
 * a cover image with an optional play icon, and a tip overlay that shows either a timed countdown
 * or a replay button. CoursePlayer keeps the created view in remembered state so that a lifecycle
 * observer can forward resume, pause and destroy events to it. CoursePlayerCover can report the
 * image's dominant colour back to the caller once the image loads. CoursePlayerTip picks its
 * content from the tipType subtype and always shows that type's tipText underneath.
 */
package com.ixdalio.rx.compose.course.layout

import android.graphics.Bitmap
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.palette.graphics.Palette
import coil.compose.AsyncImage
import com.ixdalio.mediakit.play.video.view.SuperVideoPlayer
import com.ixdalio.mediakit.ui.widget.CourseVideoView
import com.ixdalio.qx.R
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

/**
 * Plays videoUrl from startPosition in an Android view and ties the view to the surrounding
 * lifecycle.
 */
@Composable
fun CoursePlayer(
    modifier: Modifier = Modifier,
    videoUrl: String,
    videoPlayCallback: SuperVideoPlayer.VideoPlayCallback,
    startPosition: Int = 0,
    header: Map<String, String>? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Stays null until the AndroidView factory runs, so lifecycle events that arrive earlier are
    // skipped by the null-safe calls below.
    val videoView = remember { mutableStateOf<CourseVideoView?>(null) }

    // Keyed on the lifecycle owner, so a new owner removes the old observer and registers a fresh
    // one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> videoView.value?.onResume()
                Lifecycle.Event.ON_PAUSE -> videoView.value?.onPause()
                Lifecycle.Event.ON_DESTROY -> videoView.value?.onDestroy()
                else -> {}
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here stops events from reaching a view that has left composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The update block runs after the view is created and again whenever a recomposition supplies
    // changed arguments, so each run sets the callback again and restarts playCourseVideo at
    // startPosition.
    AndroidView(
        factory = { context -> CourseVideoView(context).also { videoView.value = it } },
        modifier = modifier,
        update = { superVideoView ->
            superVideoView.setVideoPlayCallback(videoPlayCallback)
            superVideoView.pausePlay(false)
            superVideoView.playCourseVideo(
                url = videoUrl,
                position = startPosition,
                header = header
            )
        }
    )
}

/**
 * Fills the box with the image and overlays a centred play icon unless showPlayButton is false.
 */
@Composable
fun CoursePlayerCover(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    onDominantColor: ((Color) -> Unit)? = null,
    showPlayButton: Boolean = true
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(R.drawable.default_null),
            onSuccess = { success ->
                onDominantColor?.let {
                    // Palette reads pixels, so the drawable is copied into a non-mutable ARGB_8888
                    // bitmap; a null copy skips colour extraction.
                    success.result.drawable.toBitmap().copy(Bitmap.Config.ARGB_8888, false)
                        ?.let {
                            // generate works asynchronously, so onDominantColor is called later
                            // from its callback and not during onSuccess.
                            Palette.from(it).generate { palette ->
                                palette?.let {
                                    // White is used when the palette finds no dominant swatch.
                                    onDominantColor(Color(it.getDominantColor(Color.White.toArgb())))
                                }
                            }
                        }
                }
            },
            contentScale = ContentScale.FillBounds
        )
        if (showPlayButton) {
            Image(
                painter = painterResource(R.drawable.play_normal),
                contentDescription = null,
                modifier = Modifier.size(width = 86.dp, height = 89.dp)
            )
        }
    }
}


/**
 * Shows the overlay for an AutoNext or Replay tip; for any other tipType only the text is shown.
 */
@Composable
fun CoursePlayerTip(
    modifier: Modifier = Modifier,
    tipType: CoursePlayerTipType,
    onReplayClick: () -> Unit
) {
    Column(modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        if (tipType is CoursePlayerTipType.AutoNext) {
            // Count down from full to empty over five seconds, then notify
            val countDown = remember(tipType) { mutableFloatStateOf(1f) }
            // A new tipType restarts this effect, and the remembered countDown is keyed on it, so it
            // starts again from 1 and a second countdown runs.
            LaunchedEffect(tipType) {
                // The short delay lets the first composition see 1, so animateFloatAsState starts
                // from full and has a change to animate. Setting 0 at once would make 0 the
                // starting value, and no countdown would run.
                delay(200.milliseconds)
                countDown.floatValue = 0f
            }
            val progress = countDown.floatValue
            val spec: AnimationSpec<Float> = tween(durationMillis = 5000, easing = LinearEasing)

            // Animates linearly from 1 to 0 over 5000 ms, so about 2.5 s after the target changes
            // the ring is half full. finishedListener then calls onCountDownFinish.
            val animatedProgress by animateFloatAsState(
                targetValue = progress,
                animationSpec = spec,
                label = "CountDownProgress",
                finishedListener = {
                    tipType.onCountDownFinish()
                }
            )

            // Draws the animated value as a white ring that empties as the countdown runs.
            CircularProgressIndicator(
                progress = animatedProgress,
                color = Color.White
            )
        } else if (tipType is CoursePlayerTipType.Replay) {
            // Only this icon is clickable; tapping it calls onReplayClick.
            Image(
                painter = painterResource(R.drawable.ic_play_circle_big_normal_o),
                contentDescription = null,
                modifier = Modifier
                    .size(45.dp)
                    .clickable { onReplayClick() }
            )
        }
        // Drawn for every tipType, 8 dp below the countdown ring or replay icon.
        Text(
            text = tipType.tipText,
            modifier = Modifier.padding(top = 8.dp),
            color = Color.White,
            fontSize = 14.sp
        )
    }
}
