/*
 * Renders one trolley plan as a card of courses that can be checked, expanded and settled. A
 * snapshot state map, remembered for the card's lifetime, holds each course's check state. The
 * select-all box, the per-course boxes and deletes write into that map, and derived states read it
 * back to show the checked count, total price and total hours. The first defaultShowCount courses
 * are always shown, and the rest sit in an animated section that an arrow toggles. Deleting a
 * course updates the map before calling onDeleteCourse, and the settle button hands the courses
 * checked at click time to onSettle.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.service.transaction.model.TrolleyCourseItem
import com.ixdalio.app.service.transaction.model.TrolleyPlanItem
import com.ixdalio.tool.layout.AppCheckbox
import com.ixdalio.tool.layout.AppOutlinedButton
import com.ixdalio.tool.layout.BorderTag
import com.ixdalio.tool.layout.PriceText
import com.ixdalio.transaction.R
import java.util.Locale

@Composable
fun TrolleyPlanItemCard(
    plan: TrolleyPlanItem,
    onDeleteCourse: (TrolleyPlanItem, TrolleyCourseItem) -> Unit,
    onSettle: (TrolleyPlanItem, List<TrolleyCourseItem>) -> Unit,
    modifier: Modifier = Modifier,
    defaultShowCount: Int = 2
) {
    val containerColor = MaterialTheme.colorScheme.background
    Card(modifier = modifier, colors = CardDefaults.cardColors(containerColor)) {
        // Remembered without a key, so the expanded section stays open or closed when a new plan
        // is passed in.
        var expanded by remember { mutableStateOf(false) }
        // Keyed by course, with every course starting checked. It is remembered without a key, so
        // it outlives plan changes and relies on the effect below to stay in step. As a snapshot
        // state map, every write here makes the derived values below recompute.
        val map = remember {
            plan.items.map {
                it to TrolleyCourseItemWrapper(it, checked = true)
            }.toMutableStateMap()
        }
        // A plan passed in again with other courses (the cart fetched anew) drops the courses it
        // no longer has and adds its new ones checked; the others keep their check.
        LaunchedEffect(plan) {
            map.keys.retainAll(plan.items.toSet())
            plan.items.forEach { if (it !in map) map[it] = TrolleyCourseItemWrapper(it, checked = true) }
        }
        // Counts checks across the map rather than plan.items, so it follows every write from the
        // boxes, select-all, deletes and the sync effect.
        val checkedCount by remember { derivedStateOf { map.values.count { it.checked } } }
        // True only when the checked count equals the full size of plan.items. Keyed on plan, so a
        // plan passed back with fewer items (a course removed) is compared by its own size.
        val allSelected by remember(plan) { derivedStateOf { checkedCount == plan.items.size } }
        // Sums the price of checked wrappers only; e.g. checked prices 99.5 and 120 give 219.5,
        // shown below as "219.50". With nothing checked the sum is zero.
        val totalPrice by remember { derivedStateOf { map.values.filter { it.checked }.sumOf { it.price } } }
        // Sums hours the same way, over checked wrappers only, so unchecking a course lowers the
        // total at once.
        val totalHours by remember { derivedStateOf { map.values.filter { it.checked }.sumOf { it.hour } } }

        // Writes a fresh wrapper for every course of the current plan, so the header box checks or
        // unchecks them all at once. Keying on plan keeps it from writing courses of an earlier
        // plan.
        val onAllChecked = remember(plan) {
            { checked: Boolean ->
                plan.items.forEach {
                    map[it] = TrolleyCourseItemWrapper(it, checked)
                }
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.5.dp)
                .padding(end = 15.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows checked only while every course of the plan is checked; clicking it then sets
            // all courses to the new value.
            AppCheckbox(checked = allSelected, onCheckedChange = onAllChecked)
            Text(
                plan.title,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = Color(0xFF333333),
                fontWeight = FontWeight.Normal,
                modifier = Modifier.weight(1f)
            )
            // Shows the plan's course count next to how many of them are checked.
            Text(
                text = "共${plan.items.size}门,已选择${checkedCount}门",
                fontSize = 14.sp,
                lineHeight = 20.sp,
                color = Color(0xFF999999),
                fontWeight = FontWeight.Normal,
            )
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2),
        )

        // One local composable serves both the always-shown rows and the collapsible rows, so
        // every row reads and writes the same map.
        @Composable
        fun courseItem(course: TrolleyCourseItem) {
            // A course not yet in the map, e.g. before the sync effect has added it, shows as
            // unchecked.
            val checked = map[course]?.checked == true
            val onCheckedChange = remember {
                { item: TrolleyCourseItem, isChecked: Boolean ->
                    map[item] = TrolleyCourseItemWrapper(item, isChecked)
                }
            }
            // Removes the course locally first, so the count and totals drop at once, then tells
            // the caller. Keying on the callback and plan makes the caller get the current plan.
            val onDelete = remember(onDeleteCourse, plan) {
                { removed: TrolleyCourseItem ->
                    map.remove(removed)
                    onDeleteCourse(plan, removed)
                }
            }
            TrolleyCourseItem(
                course = course,
                checked = checked,
                onCheckedChange = onCheckedChange,
                onDelete = onDelete,
                modifier = Modifier.padding(top = 15.dp, end = 15.dp)
            )
        }

        // E.g. with 5 courses and defaultShowCount 2, courses 0 and 1 always render here, and
        // courses 2 to 4 go into the animated section below.
        plan.items.take(defaultShowCount).forEach { course ->
            courseItem(course)
        }

        // With defaultShowCount courses or fewer, there is neither a hidden section nor an arrow.
        val hasMore = plan.items.size > defaultShowCount
        if (hasMore) {
            // Expands and collapses only vertically, anchored at the bottom start
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn() + expandIn(expandFrom = Alignment.BottomStart) { IntSize(it.width, 0) },
                exit = shrinkOut(shrinkTowards = Alignment.BottomStart) { IntSize(it.width, 0) } + fadeOut()
            ) {
                Column {
                    // Takes the courses from index defaultShowCount up to the end, the ones the
                    // rows above leave out.
                    plan.items.subList(defaultShowCount, plan.items.size).forEach { course ->
                        courseItem(course)
                    }
                }
            }
            // Turns the down arrow half a turn so it points up while the section is expanded.
            val arrowRotate by animateFloatAsState(targetValue = if (expanded) 180F else 0F, label = "arrowRotate")
            Image(
                painter = painterResource(R.drawable.ic_arrow_down_gray),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 15.dp)
                    .size(15.dp, 8.dp)
                    .rotate(arrowRotate)
                    .clickable { expanded = !expanded },
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(top = 15.dp),
            thickness = 0.5.dp,
            color = Color(0xFFE2E2E2),
        )
        Row(
            Modifier
                .padding(horizontal = 15.dp, vertical = 9.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "总计：",
                fontSize = 12.sp,
                lineHeight = 16.5.sp,
                color = Color(0xFF333333),
                fontWeight = FontWeight.Normal,
            )
            // Formatted with the device locale, so the decimal separator follows the user's
            // settings.
            PriceText(
                price = String.format(
                    Locale.getDefault(),
                    "%.2f",
                    totalPrice,
                ),
                fontSize = 15.sp
            )
            // Shows hours with one decimal place; e.g. 1.5 and 2 hours give "3.5学时".
            BorderTag(
                String.format(
                    Locale.getDefault(),
                    "%.1f学时",
                    totalHours,
                ), Modifier.padding(start = 6.dp)
            )
            Spacer(Modifier.weight(1f))
            val onSettleClick = remember(onSettle, plan) {
                {
                    // Reads the map at click time, so checks changed after the lambda was
                    // remembered are still sent.
                    val list = map.values.filter { it.checked }.map { it.course }
                    onSettle(plan, list)
                }
            }
            AppOutlinedButton(
                text = "去结算",
                onClick = onSettleClick,
                border = BorderStroke(
                    width = 0.5.dp,
                    color = MaterialTheme.colorScheme.secondary
                ),
                textStyle = LocalTextStyle.current.copy(
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )
        }
    }
}
