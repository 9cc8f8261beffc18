/*
 * Draws one labelled, single-line form field: a label marked with a red asterisk, followed by a
 * bordered text box that fills the rest of the row. The field is stateless, so the caller holds
 * the text and updates it from onValueChange.
 */
package com.ixdalio.transaction.wallet.layout

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InputText(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit
) {
    // The caller's modifier comes first in the chain, so it applies before this row forces full
    // width and adds its own 15dp by 12dp padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The color argument applies only to spans without their own style, so the label text is
        // drawn in #333333 while the asterisk stays red.
        Text(
            text = buildAnnotatedString {
                withStyle(style = SpanStyle(color = Color.Red)) {
                    append("*")
                }
                append(label)
            },
            color = Color(0xFF333333),
            fontSize = 16.sp,
            lineHeight = 22.5.sp
        )

        // weight(1f) gives the field all the width left after the label. The first padding sits
        // outside the border and spaces it from the label; the second sits inside the border
        // around the text. Edits show only if the caller writes the new string back into value.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .weight(1f)
                .padding(start = 15.dp)
                .border(1.dp, Color(0xFFE5E5E5))
                .padding(horizontal = 15.dp, vertical = 12.dp),
            textStyle = TextStyle.Default.copy(
                fontSize = 16.sp,
                lineHeight = 22.5.sp
            ),
            singleLine = true
        )
    }
}
