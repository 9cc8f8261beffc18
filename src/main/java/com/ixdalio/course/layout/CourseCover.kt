/*
 * Shows a course cover image cropped to fill its box, with a one-line text badge centred over it
 * while the image loads or after it fails. The image's load callbacks write the remembered state
 * string, and the badge is drawn only while that string is non-empty, so a successful load hides
 * it. One default drawable serves as the placeholder, the error image and the fallback.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.course.R

/**
 * When courseName is left at its empty default, a failed load leaves state empty, so only the
 * default drawable shows and no badge appears.
 */
@Composable
fun CourseCover(
    coverUrl: String,
    modifier: Modifier = Modifier,
    courseName: String = "",
) {
    // Text laid over the cover: a loading hint, or the course name when the image fails
    var state by remember { mutableStateOf("") }
    // The caller's modifier sets the size of the whole cover; the image fills that box and the
    // badge is centred over it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Each callback overwrites state, so the last reported stage wins: loading shows the hint,
        // and success then clears it. Crop fills the box by trimming edges rather than leaving
        // bars.
        AsyncImage(
            coverUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(R.drawable.img_default_course),
            error = painterResource(R.drawable.img_default_course),
            fallback = painterResource(R.drawable.img_default_course),
            onLoading = {
                state = "加载中"
            },
            onSuccess = {
                state = ""
            },
            onError = {
                state = courseName
            },
            contentScale = ContentScale.Crop,
        )
        // After an error with courseName "Math", state is "Math" and the badge shows it; after
        // success, state is "" and nothing is drawn.
        if (state.isNotEmpty()) {
            // The outer 16dp keeps the badge off the box edges, the clip and 80% white background
            // shape the pill, and the inner 8dp spaces text from its sides; long names end in an
            // ellipsis.
            Text(
                state,
                modifier = Modifier
                    .padding(16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        Color.White.copy(alpha = 0.8f),
                    )
                    .padding(horizontal = 8.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,

                maxLines = 1,
            )
        }
    }

}
