/*
 * Lays out the course screen's top bar as a padded, vertically centred row with a full-width
 * search button that passes its clicks to the caller's onSearchClick.
 */
package com.ixdalio.app.rong.ui.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixdalio.app.rong.ui.layout.SearchButton

// 顶部栏
@Composable
fun CourseTopBar(onSearchClick: () -> Unit, modifier: Modifier = Modifier) {
    // Padding is chained after the caller's modifier, so any size or background the caller sets
    // also covers the 15 by 8 dp inset.
    Row(
        modifier = modifier.padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fills the row's width inside the padding and is drawn on a light grey background.
        SearchButton(
            Modifier.fillMaxWidth(),
            onClick = onSearchClick,
            backgroundColor = Color(0xFFF7F7F8)
        )
    }
}
