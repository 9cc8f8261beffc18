/*
 * Shows the user's saved search records as a tappable list, read through SearchHistoryManager
 * extension functions called on the current Context. The list starts collapsed to two entries and
 * can be expanded once to show up to ten. Tapping a record passes its text to onHistoryClick.
 * Removing one record, or clearing all of them, runs in a coroutine tied to this composition. The
 * list on screen changes only when the collected records change.
 */
package com.ixdalio.course.search.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.course.R
import com.ixdalio.course.search.SearchHistoryManager
import kotlinx.coroutines.launch

@Composable
fun SearchHistory(modifier: Modifier = Modifier, onHistoryClick: (String) -> Unit) {
    val context = LocalContext.current
    // This scope is cancelled when SearchHistory leaves the composition, which also cancels any
    // removal still running.
    val coroutineScope = rememberCoroutineScope()
    // Only the expand link sets this, and only to true, so the list stays expanded for as long as
    // this composable stays in the composition.
    var isExpanded by remember { mutableStateOf(false) }

    // Collection starts from an empty list, so nothing is drawn until the first real value
    // arrives, and each new value triggers a recomposition.
    val records = with(SearchHistoryManager) { context.getSearchRecords() }.collectAsState(initial = emptyList()).value
    val maxRecentRecords = 2
    val maxExpandedRecords = 10

    // With no records, neither the items nor either link is shown.
    if (records.isNotEmpty()) {
        Column (
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // With 5 records, the collapsed list takes 2 and the expanded list takes all 5; with
            // 12 records, the expanded list stops at 10.
            val maxRecordsToShow = if (isExpanded) maxExpandedRecords else maxRecentRecords
            records.take(maxRecordsToShow).forEach { record ->
                HistoryItem(
                    modifier = Modifier.clickable {
                        onHistoryClick(record)
                    },
                    text = record,
                    onRemoveClick = {
                        coroutineScope.launch {
                            with(SearchHistoryManager) { context.removeSearchRecord(record) }
                        }
                    }
                )
            }

            // With 5 records collapsed, 5 > 2, so the expand link appears; with exactly 2 records
            // it does not, and the clear link shows instead.
            if (!isExpanded && records.size > maxRecentRecords) {
                Text(
                    modifier = Modifier
                        .padding(top = 7.5.dp, bottom = 16.dp)
                        .clickable {
                            isExpanded = true
                        },
                    text = "全部搜索记录",
                    fontSize = 14.sp,
                    color = Color(0xFF999999),
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            } else {
                // Reached either when the list is expanded or when there are too few records to
                // need expanding.
                Text(
                    modifier = Modifier
                        .padding(top = 7.5.dp, bottom = 16.dp)
                        .clickable {
                            coroutineScope.launch {
                                // Clears every stored record, not only the ones currently shown.
                                with(SearchHistoryManager) { context.removeAllSearchRecord() }
                            }
                        },
                    text = "清空搜索记录",
                    fontSize = 14.sp,
                    color = Color(0xFF999999),
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * One history row: a leading icon, the record text, and a trailing icon that calls onRemoveClick.
 */
@Composable
private fun HistoryItem(
    text: String,
    onRemoveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .padding(horizontal = 15.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_search_history),
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        // weight(1f) gives the text all width left over after the two fixed-size icons, which
        // keeps the remove icon at the end of the row.
        Text(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .weight(1f),
            text = text,
            fontSize = 14.sp,
            color = Color(0xFF333333),
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp
        )
        Image(
            modifier = Modifier
                .size(12.dp)
                .clickable {
                    onRemoveClick()
                },
            painter = painterResource(id = R.drawable.ic_search_history_remove),
            contentDescription = null
        )
    }
}
