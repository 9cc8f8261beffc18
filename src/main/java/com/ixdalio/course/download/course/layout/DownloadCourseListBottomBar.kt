/*
 * Draws a divider above a row that holds a select-all toggle on the left and a delete button on
 * the right. It keeps no state of its own: the caller owns selectedAll and selectedCount, receives
 * the new select-all value and delete clicks through the callbacks, and must pass in updated
 * values for the bar to change.
 */
package com.ixdalio.course.download.course.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixdalio.tool.layout.AppCheckbox

@Composable
fun DownloadCourseListBottomBar(
    onSelectAllClick: (Boolean) -> Unit,
    onDeleteClick: () -> Unit,
    selectedCount: Int,
    selectedAll: Boolean,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        HorizontalDivider()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button and the checkbox both report the negated current flag, so a tap on either
            // one toggles; for example, selectedAll true reports false.
            TextButton(
                onClick = { onSelectAllClick(!selectedAll) }
            ) {
                AppCheckbox(
                    checked = selectedAll,
                    onCheckedChange = { onSelectAllClick(!selectedAll) },
                    modifier = Modifier
                        .size(24.dp)
                        .align(alignment = Alignment.CenterVertically),
                )
                Text(
                    text = "全选",
                    modifier = Modifier.padding(start = 8.dp).align(alignment = Alignment.CenterVertically),
                )
            }
            // The button is enabled only when selectedCount is above zero; at zero it uses the
            // errorContainer color and ignores clicks.
            TextButton(
                onClick = onDeleteClick,
                enabled = selectedCount > 0,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.error,
                    disabledContentColor = MaterialTheme.colorScheme.errorContainer,
                )
            ) {
                // The count in this label comes straight from the caller, so it shows 0 when
                // nothing is selected.
                Text(text = "删除($selectedCount)")
            }
        }
    }
}
