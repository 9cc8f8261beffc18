/*
 * Draws one answer option of a question as a rounded, clickable text chip in a lazy grid cell. The
 * chip compares its option code with the shared checked-code state to pick a filled or an outlined
 * look. A click writes that code both to the question's result and to the state, so every chip
 * reading the same state recomposes with the new selection.
 */
package com.ixdalio.rx.compose.plan

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.ixdalio.planmodulekotlin.network.EvaluateOptionModel
import com.ixdalio.planmodulekotlin.network.EvaluateQuestionModel
import com.ixdalio.rx.compose.theme.AppGreen

/**
 * If all options of one question share checkedCodeDelegate, only one of them is drawn as checked
 * at a time.
 */
@Composable
fun LazyGridItemScope.EvaluateQuestionSingleItem(
    items: List<EvaluateOptionModel>,
    index: Int,
    optionFontSize: TextUnit,
    checkedCodeDelegate: MutableState<String>,
    question: EvaluateQuestionModel
) {
    // The index is not range-checked here, so it must lie within items. The 8 dp corner radius is
    // reused as the vertical padding so the text clears the rounded corners.
    items[index].let { item ->
        val cornerRadius = 8.dp
        Box(contentAlignment = Alignment.TopStart) {
            // The checked option is filled, the others are outlined
            Text(
                text = item.content,
                modifier = Modifier
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(
                        color = if (item.code == checkedCodeDelegate.value) AppGreen.copy(
                            alpha = 0.5f
                        ) else Color.Transparent
                    )
                    .border(
                        width = 0.5.dp,
                        color = if (item.code == checkedCodeDelegate.value) Color.Transparent else Color.LightGray.copy(
                            alpha = 0.5f
                        ),
                    )
                    .clickable(
                        onClick = {
                            question.result = item.code
                            checkedCodeDelegate.value = item.code
                        }
                    )
                    .padding(horizontal = 16.dp, vertical = cornerRadius),
                fontSize = optionFontSize
            )
        }
    }
}
