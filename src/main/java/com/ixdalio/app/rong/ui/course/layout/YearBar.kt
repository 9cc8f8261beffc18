/*
 * Draws a vertical list of training years as equal-height tabs, highlighting the entry equal to
 * currentYear and passing taps on the other entries to onClick. The component keeps no selection
 * of its own: the white background, primary-coloured text, left indicator bar and rounded
 * neighbour corners all come from comparing each year with currentYear. The caller must feed the
 * chosen year back in for the highlight to move.
 */
package com.ixdalio.app.rong.ui.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.course.model.TrainingYear

@Composable
fun YearBar(
    list: List<TrainingYear>,
    currentYear: TrainingYear?,
    onClick: (TrainingYear) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // Each entry checks its position against the selected one. For example, with the selected
        // index at 2, entry 1 gets a 10dp bottom-end corner and entry 3 a 10dp top-end corner, so
        // the grey neighbours curve around the white cell. indexOf returns the first equal
        // element.
        list.forEachIndexed { index, year ->
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(45.dp)
                    .clip(
                        // Round the corners that border the selected entry
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = if (list.indexOf(currentYear) == index - 1) 10.dp else 0.dp,
                            bottomStart = 0.dp,
                            bottomEnd = if (list.indexOf(currentYear) == index + 1) 10.dp else 0.dp,
                        )
                    )
                    .background(
                        if (currentYear == year) Color.White
                        else Color(0xFFF8F8F8)
                    )
                    .clickable(enabled = currentYear != year) {
                        // Only unselected entries reach this, because the click is disabled for
                        // the entry that already equals currentYear.
                        onClick(year)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 14.dp),
                    text = year.title,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    color = if (currentYear == year) MaterialTheme.colorScheme.primary
                    else Color(0xFF666666),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )

                // Declared after the text, so it is drawn over it at the left edge. It stays
                // transparent on unselected entries, so every entry keeps the same layout.
                Box(
                    modifier = Modifier.align(Alignment.CenterStart)
                        .size(width = 5.dp, 17.dp)
                        .background(
                            if (currentYear == year) MaterialTheme.colorScheme.primary
                            else Color.Transparent
                        )
                )
            }
        }
    }
}
