/*
 * Shows the course cover image, named after the course, filling the header area of InfoTopLayout,
 * and passes on the back handler so a back button is drawn.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun InfoTopCover(cover: String, title: String, onBackClick: () -> Unit) {
    InfoTopLayout(onBackClick = onBackClick) {
        CourseCover(
            coverUrl = cover,
            modifier = Modifier.fillMaxSize(),
            courseName = title,
        )
    }
}
