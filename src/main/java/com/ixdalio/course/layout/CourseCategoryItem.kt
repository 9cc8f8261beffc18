/*
 * Draws a horizontal strip of pill-shaped category labels, with an optional filter button at the
 * end of the row. CourseCategoryBar turns each CourseCategory into a CourseCategoryItem,
 * highlights the one whose id matches currentCategory, and reports taps through onClick without
 * keeping a selection of its own. The caller must pass the new currentCategory back in, and that
 * change both moves the highlight and scrolls the list.
 */
package com.ixdalio.course.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.course.R
import com.ixdalio.app.service.course.model.CourseCategory

/**
 * Selection only swaps colours: a primary fill with white text when selected, a transparent fill
 * with grey text otherwise. Padding and size are the same in both states.
 */
@Composable
fun CourseCategoryItem(
    label: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val backgroundColor = if (isSelected)
        MaterialTheme.colorScheme.primary else Color.Transparent

    // The clip is applied before background and clickable, so both the fill and the touch ripple
    // follow the rounded shape. RoundedCornerShape(50) means 50 percent, which makes the ends
    // fully round.
    Text(
        text = label,
        modifier = modifier.clip(RoundedCornerShape(50))
            .background(color = backgroundColor)
            .clickable(onClick = onClick)
            .padding(
                horizontal = 10.dp, vertical = 2.dp
            ),
        color = if (isSelected) Color.White else Color(0xFF666666),
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.5.sp
    )
}

@Composable
fun CourseCategoryBar(
    categoryList: List<CourseCategory>,
    currentCategory: CourseCategory,
    modifier: Modifier = Modifier,
    onFilterClick: (() -> Unit)? = null,
    onClick: (CourseCategory) -> Unit
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The state is remembered across recompositions, which lets the effect below scroll the
        // same LazyRow it is attached to.
        val lazyListState = rememberLazyListState()

        // Keep the selected category scrolled into view
        LaunchedEffect(key1 = currentCategory) {
            // The LaunchedEffect reruns only when currentCategory changes. The lookup here uses
            // equals, but the highlight below compares ids. A sub-category picked in the filter is
            // not in the bar (index -1): the bar then stays where it is.
            val index = categoryList.indexOf(currentCategory)
            if (index >= 0) lazyListState.animateScrollToItem(index)
        }
        // weight(1f) gives the list all the width left after the filter button, so the button
        // stays in place while the labels scroll within the remaining space.
        LazyRow(modifier = Modifier.weight(1f), state = lazyListState, verticalAlignment = Alignment.CenterVertically) {

            // Keys are list positions, not category ids, so after a reorder a slot keeps its key
            // rather than following its category.
            items(categoryList.size, key = { index -> index }) { index ->
                val category = categoryList[index]
                val name = category.name
                val isSelected = category.id == currentCategory.id

                CourseCategoryItem(
                    label = name,
                    isSelected = isSelected
                ) {
                    // The callback receives the category taken from categoryList, not
                    // currentCategory.
                    onClick(category)
                }
            }
        }
        // When onFilterClick is null, the button is left out and the list fills the whole row.
        if (onFilterClick != null) {
            TextButton(
                onClick = onFilterClick,
                contentPadding = PaddingValues(
                    horizontal = 12.dp,
                    vertical = 4.dp
                )
            ) {
                // contentDescription is null, so accessibility services read only the text label
                // beside the icon.
                Image(
                    painter = painterResource(id = R.drawable.ic_filter),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 5.dp).size(12.dp)
                )
                Text(
                    text = "筛选",
                    modifier = Modifier.background(color = Color.Transparent),
                    color = Color(0xFF666666),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 16.5.sp
                )
            }
        }
    }
}
