/*
 * Shows a two-line empty-state message whose two inline phrases call onCourseClick and
 * onApplyClick. Each callback is wrapped in a LinkInteractionListener kept by remember, keyed on
 * that callback, so a listener is rebuilt only when the caller passes a new lambda.
 */
package com.ixdalio.course.archive.list.layout

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.sp

@Composable
fun EmptyArchive(onCourseClick: () -> Unit, onApplyClick: () -> Unit) {

    val onCourseClick2d = remember(onCourseClick) {
        LinkInteractionListener { onCourseClick() }
    }
    // Only the link span gets the primary colour; the two link styles are built the same way.
    val linkStyle = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary))

    val onApplyClick2d = remember(onApplyClick) {
        LinkInteractionListener { onApplyClick() }
    }

    val linkStyle2 = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary))

    val str = buildAnnotatedString {
        append("该年度未查询到学习档案\n")
        append("可以点击 ")
        // The click goes straight to the listener, so the empty tag is not used to dispatch it.
        withLink(LinkAnnotation.Clickable("", linkStyle, onCourseClick2d)) {
            append("去选课")
        }
        append(" 或 ")
        withLink(LinkAnnotation.Clickable("", linkStyle2, onApplyClick2d)) {
            append("申报学时")
        }
        append(" 获得学习档案。")
    }
    // The grey colour applies to all the text, and the link spans override it with primary.
    Text(
        text = str,
        color = Color(0xFF999999),
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.5.sp
    )
}
