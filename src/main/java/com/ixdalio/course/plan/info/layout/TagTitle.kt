/*
 * Draws a title that starts after an inline tag. A Box stacks the tag row under the text, the row
 * writes its measured width into state, and the text then adds spaces to clear that width.
 */
package com.ixdalio.course.plan.info.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun TagTitle(text: String, fontSize: TextUnit = 18.sp, tag: @Composable RowScope.() -> Unit = {
    UITagView("新课")
}) {
    val density = LocalDensity.current
    // Holds the tag width as a count of spaces. It starts at 0, so the first frame has no padding
    // until the row is measured and recomposition follows.
    val tagWidth = remember { mutableIntStateOf(0) }
    Box {
        Row(modifier = Modifier.onGloballyPositioned { coordinates ->
            val rect = coordinates.boundsInParent()
            // Converts pixels to dp, divides by the font size number and truncates: a 48px tag at
            // density 2 with 18.sp gives 24/18, which is 1.
            tagWidth.intValue = ((rect.right - rect.left) / density.density / fontSize.value).toInt()
        }, verticalAlignment = Alignment.CenterVertically) {
            tag()
        }
        Text(
            buildAnnotatedString {
                // Leading full-width spaces keep the text clear of the tag drawn underneath
                if (tagWidth.intValue > 0) {
                    withStyle(style = SpanStyle(fontSize = 14.sp)) {
                        // Adds two spaces beyond the measured count, so the count of 1 above
                        // yields three spaces.
                        repeat(tagWidth.intValue + 2) {
                            append("　")
                        }
                    }
                }
                append(text)
            },
            color = Color(0xFF333333),
            fontSize = fontSize,
            fontWeight = FontWeight.Medium,
            lineHeight = 25.sp
        )
    }
}
