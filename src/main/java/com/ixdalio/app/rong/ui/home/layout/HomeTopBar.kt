/*
 * Lays out the home screen's top bar as one row: a search button that fills the free width,
 * followed by message and scan icons, each passing its click to a callback from the caller.
 */
package com.ixdalio.app.rong.ui.home.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.ui.layout.SearchButton

@Composable
fun HomeTopBar(
    modifier: Modifier = Modifier,
    onSearchClick: () -> Unit,
    onMessageClick: () -> Unit,
    onScanClick: () -> Unit) {
    Row(modifier = modifier.padding(horizontal = 15.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {

        // Weight 1f gives the search button all width left after the two 21dp icons and their 26dp
        // and 15dp start padding, so the icons stay at the right end.
        SearchButton(modifier = Modifier.weight(1f),onClick = onSearchClick)
        Image(
            painter =  painterResource(R.drawable.ic_message),
            contentDescription = null,
            modifier = Modifier.padding(start = 26.dp).size(21.dp).clickable(onClick = onMessageClick)
        )
        Image(
            painter =  painterResource(R.drawable.ic_scan),
            contentDescription = null,
            modifier = Modifier.padding(start = 15.dp).size(21.dp).clickable(onClick = onScanClick)
        )

    }
}
