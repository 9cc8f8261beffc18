/*
 * Shows a centred spinner inside InfoTopLayout as a loading state, with the back callback still
 * wired.
 */
package com.ixdalio.course.info.layout

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixdalio.course.layout.InfoTopLayout

@Composable
fun InfoTopLoading(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    InfoTopLayout(modifier, onBackClick) {
        // Because align takes a two-axis Alignment, this lambda runs in a BoxScope, so the spinner
        // sits centred.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
