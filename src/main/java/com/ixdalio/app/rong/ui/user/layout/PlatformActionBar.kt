/*
 * Renders training categories as a grid of five columns, each cell a round icon above a centred
 * title, and reports a tapped cell's category through onActionClick. PlatformActionBar maps each
 * grid index to one list entry and hands drawing to PlatformActionItem, which receives only a
 * title, an icon and a click callback.
 */
package com.ixdalio.app.rong.ui.user.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.tool.layout.AppGridLayout

@Composable
fun PlatformActionBar(
    categoryList: List<TrainingCategory>,
    modifier: Modifier = Modifier,
    onActionClick: (TrainingCategory) -> Unit,
) {
    // Each index the grid passes goes straight into categoryList, so it must stay below
    // categoryList.size.
    AppGridLayout(
        count = categoryList.size,
        modifier = modifier.padding(vertical = 12.dp),
        columns = 5,
    ) { index ->
        val category = categoryList[index]
        // Every cell gets the same weight of 1f, so the cells in a row share their space equally.
        PlatformActionItem(label = category.title, icon = category.icon, modifier = Modifier.weight(1f)) {
            onActionClick(category)
        }
    }
}

@Composable
private fun PlatformActionItem(label: String, icon: String, modifier: Modifier = Modifier, onClick:() ->Unit) {
    Column(modifier= modifier.clickable{onClick()}, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // RoundedCornerShape(50) means a 50 percent corner radius, which turns the 45dp square
        // background into a circle; the label doubles as contentDescription.
        AsyncImage(model = icon, contentDescription = label, modifier = Modifier.size(45.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(50)))
        // lineHeight works out to 12 × 1.375 = 16.5sp, a fixed ratio to the 12sp font size.
        Text(
            text = label,
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFF333333),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            lineHeight = (12 * 1.375f).sp
        )
    }
}
