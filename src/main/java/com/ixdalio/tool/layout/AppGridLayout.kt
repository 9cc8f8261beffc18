/*
 * Lays out count items in a grid, filling rows left to right and calling content once per existing
 * index inside that cell's RowScope.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 格子布局，通过content的index取值
 */
@Composable
fun AppGridLayout(
    count:Int,
    modifier: Modifier = Modifier,
    horizontalPadding:Dp=5.dp,
    verticalPadding:Dp=5.dp,
    columns:Int=2,
    content: @Composable() RowScope.(index:Int) -> Unit
) {
    // 向上取整：有余数时多出一行
    val rows = (count/columns)+(if(count%columns==0) 0 else 1)
    Column(
        modifier = modifier,
    ){
        (0 until rows).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = if(row==0) 0.dp else verticalPadding)){
                (0 until columns).forEach { column->
                    if(column!=0) {
                        // Gaps go only between cells, never at the row edges.
                        Spacer(Modifier.width(horizontalPadding))
                    }
                    // Each cell gets an equal weight, and an empty cell still takes its share, so
                    // a short last row keeps the column widths aligned.
                    Row(modifier = Modifier.weight(1f)) {
                        // For example, count=5 and columns=2 give 3 rows; the cell at row 2,
                        // column 1 yields index 5, which is skipped.
                        val index = row * columns + column
                        if (index in  0 until count) {
                            content.invoke(this, index)
                        }
                    }
                }

            }
        }
    }
}
