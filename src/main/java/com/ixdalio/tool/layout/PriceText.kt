package com.ixdalio.tool.layout

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import java.math.RoundingMode

/**
 * A price as "¥" + integer part + two decimals, e.g. "12.5" shows "¥12.50". The integer part is
 * drawn at [fontSize]; the "¥" and the decimals at [decimalPartFontSize]. A price that isn't a
 * number is shown as it is, at [fontSize].
 */
@Composable
fun PriceText(
    price: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 18.sp,
    decimalPartFontSize: TextUnit = 12.sp,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Medium,
    color: Color = MaterialTheme.colorScheme.secondary,
) {
    val parts = price.priceParts()
    Text(
        text = buildAnnotatedString {
            if (parts == null) {
                withStyle(SpanStyle(fontSize = fontSize)) { append(price) }
            } else {
                withStyle(SpanStyle(fontSize = decimalPartFontSize)) { append("¥") }
                withStyle(SpanStyle(fontSize = fontSize)) { append(parts.first) }
                withStyle(SpanStyle(fontSize = decimalPartFontSize)) { append("." + parts.second) }
            }
        },
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
        maxLines = 1,
    )
}

/** Integer and two-digit decimal parts of a numeric price, or null when it isn't a number. */
private fun String.priceParts(): Pair<String, String>? {
    val value = trim().removePrefix("¥").toBigDecimalOrNull() ?: return null
    val text = value.setScale(2, RoundingMode.HALF_UP).toPlainString()
    return text.substringBefore('.') to text.substringAfter('.')
}

