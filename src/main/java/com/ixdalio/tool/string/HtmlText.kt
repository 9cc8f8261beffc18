/*
 * Converts an HTML string into a Compose AnnotatedString. HtmlCompat parses the string, the plain
 * text is appended, and an overloaded spanStyle helper maps each supported span to a SpanStyle
 * over the same character range. Links keep their address as a string annotation tagged URL_TAG
 * and receive urlSpanStyle. Bullet spans and span types with no branch are dropped. A TypefaceSpan
 * is resolved by reading the system font configuration from disk and loading the regular-weight
 * file of the named family.
 */
package com.ixdalio.tool.string

import android.graphics.Typeface
import android.text.style.BulletSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import java.io.File

private const val URL_TAG = "url_tag"

/*
 * Desc: String Extension
 */
@Composable
fun String.asHtml(
    fontSize: TextUnit = 14.sp,
    flags: Int = HtmlCompat.FROM_HTML_MODE_COMPACT,
    urlSpanStyle: SpanStyle = SpanStyle(
        color = MaterialTheme.colorScheme.primary,
        textDecoration = TextDecoration.Underline,
    ),
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    val spanned = HtmlCompat.fromHtml(this, flags)
    // Every span attached to the parsed text, except bullet spans, which have no mapping here.
    val spansList = spanned.getSpans(0, spanned.length, Any::class.java).filterNot { it is BulletSpan }
    // The builder starts empty and receives the whole plain text, so span offsets taken from
    // spanned apply unchanged to the builder.
    builder.append(spanned.toString())
    spansList.forEach { span ->
        val start = spanned.getSpanStart(span)
        val end = spanned.getSpanEnd(span)
        when (span) {
            is RelativeSizeSpan -> builder.addStyle(spanStyle(span, fontSize), start, end)
            is StyleSpan -> spanStyle(span)?.let { builder.addStyle(it, start, end) }
            is UnderlineSpan -> builder.addStyle(spanStyle(span), start, end)
            is ForegroundColorSpan -> builder.addStyle(spanStyle(span), start, end)
            is TypefaceSpan -> spanStyle(span)?.let { builder.addStyle(it, start, end) }
            is StrikethroughSpan -> builder.addStyle(spanStyle(span), start, end)
            is SuperscriptSpan -> builder.addStyle(spanStyle(span), start, end)
            is SubscriptSpan -> builder.addStyle(spanStyle(span), start, end)
            is URLSpan -> {
                // Records the link target over the same range so it can be looked up by tag at a
                // tapped offset.
                builder.addStringAnnotation(URL_TAG, span.url, start, end)
                builder.addStyle(urlSpanStyle, start, end)
            }
        }
    }
    return builder.toAnnotatedString()
}

private fun spanStyle(span: SubscriptSpan) = SpanStyle(baselineShift = BaselineShift.Subscript)

private fun spanStyle(span: SuperscriptSpan) = SpanStyle(baselineShift = BaselineShift.Superscript)

/**
 * Reads the font configuration file on every call; a family name not found in it yields null, so
 * the span adds no style.
 */
private fun spanStyle(span: TypefaceSpan): SpanStyle? {
    val content: String = File(PATH_SYSTEM_FONTS_FILE).readText()
    // 先判断是否指定
    if (content.contains("<family name=\"${span.family}")) {
        // 再截取该字体族中常规 400 字重的字体文件名
        val file = content.substringAfter("<family name=\"${span.family}")
            .substringBefore("</family>")
            .substringAfter("<font weight=\"400\" style=\"normal\">")
            .substringBefore("</font>")
        // Loads the extracted file name from the system fonts directory and wraps the typeface as
        // a Compose font family.
        val typeface = Typeface.createFromFile(PATH_SYSTEM_FONTS_DIR + file)
        val fontFamily: FontFamily = FontFamily(typeface)
        return SpanStyle(fontFamily = fontFamily)
    }
    return null
}

private fun spanStyle(span: StyleSpan): SpanStyle? {
    // Only bold, italic and bold-italic map to a style; any other style value returns null, and
    // the caller then adds nothing.
    return when (span.style) {
        Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
        Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
        Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
        else -> null
    }
}

private fun spanStyle(span: RelativeSizeSpan, fontSize: TextUnit): SpanStyle {
    // Scales the base size by the span's factor and reads fontSize.value as sp whatever its unit;
    // for example, 14.sp with sizeChange 1.5 gives 21.sp.
    return SpanStyle(fontSize = (fontSize.value * span.sizeChange).sp)
}

private fun spanStyle(span: UnderlineSpan): SpanStyle = SpanStyle(textDecoration = TextDecoration.Underline)

private fun spanStyle(span: ForegroundColorSpan): SpanStyle = SpanStyle(color = Color(span.foregroundColor))

private fun spanStyle(span: StrikethroughSpan) = SpanStyle(textDecoration = TextDecoration.LineThrough)

private const val PATH_SYSTEM_FONTS_FILE = "/system/etc/fonts.xml"
private const val PATH_SYSTEM_FONTS_DIR = "/system/fonts/"
