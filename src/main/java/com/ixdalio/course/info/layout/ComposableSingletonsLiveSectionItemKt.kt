package com.ixdalio.course.info.layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdalio.app.course.R

internal object ComposableSingletonsLiveSectionItemKt {
    /**
     * Row slot content: 7dp horizontal padding adds 14dp width around the indicator, apart from
     * its 12dp top margin.
     */
    val playlistIndicator: @Composable RowScope.() -> Unit = {
        PlaylistIndicator(
            R.drawable.ic_play_list_item,
            modifier = Modifier.padding(horizontal = 7.dp),
            iconMarginTop = 12.dp
        )
    }
}
