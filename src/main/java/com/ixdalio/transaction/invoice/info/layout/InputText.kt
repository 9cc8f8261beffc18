/*
 * Renders a single-line, end-aligned text field that draws its own grey hint inside the same box
 * as the typed text. The caller holds the text: the field shows `value` and reports each edit
 * through `onValueChange`, so the caller must store the new string and pass it back for typing to
 * appear.
 */
package com.ixdalio.transaction.invoice.info.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The hint and the typed text share a 16sp size, a 22.5sp line height and end alignment, so the
 * hint sits exactly where input begins at the right edge. `keyboardType` defaults to Unspecified,
 * which leaves the keyboard choice to the system.
 */
@Composable
fun InputText(
    value: String,
    hint: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Unspecified
) {

    // `singleLine` keeps the text on one line, so Enter adds no line breaks.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 7.5.dp),
        enabled = enabled,
        textStyle = TextStyle(
            fontSize = 16.sp,
            textAlign = TextAlign.End,
            lineHeight = 22.5.sp
        ),
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Hint stays laid out but is hidden once there is input or the field is disabled
                Text(
                    hint,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (enabled && value.isEmpty()) 1f else 0f),
                    color = Color(0xFF999999),
                    fontSize = 16.sp,
                    textAlign = TextAlign.End,
                    lineHeight = 22.5.sp,
                )
                // The field is drawn after the hint in the same Box, so typed text lies on top of
                // the hidden hint. It must be called once, or no text shows and the field takes no
                // input.
                innerTextField()
            }
        }
    )
}
