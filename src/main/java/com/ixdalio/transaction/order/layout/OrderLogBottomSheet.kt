/*
 * Shows a list of log lines in a full-height modal bottom sheet, under a title and above a close
 * button. Swiping the sheet away and pressing the button both call the same onDismissRequest, so
 * the caller decides when to stop showing it.
 */
package com.ixdalio.transaction.order.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdalio.tool.layout.AppElevatedButton

/**
 * The opt-in is required because ModalBottomSheet and its sheet state are experimental Material3
 * APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderLogBottomSheet(logs: List<String>, onDismissRequest: () -> Unit) {
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping
    // halfway.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = MaterialTheme.colorScheme.surface
    ) {
        Text(
            text = "详情",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = MaterialTheme.typography.titleLarge
        )
        // Each string becomes its own row, in list order. Duplicates appear twice, and an empty
        // list leaves only the title and the button. Rows are built eagerly rather than lazily.
        for (item in logs) {
            ListItem(
                headlineContent = {
                    Text(
                        text = item,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        style = MaterialTheme.typography.bodyLarge
                    )
                },
                leadingContent = {
                    Image(
                        imageVector = Icons.Filled.Circle,
                        contentDescription = null
                    )
                }
            )
        }
        // navigationBarsPadding keeps the button clear of the system navigation bar.
        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1F) stretches the button across the Row's width.
            AppElevatedButton(
                text = "关闭",
                modifier = Modifier.weight(1F),
                onClick = onDismissRequest
            )
        }
    }
}
