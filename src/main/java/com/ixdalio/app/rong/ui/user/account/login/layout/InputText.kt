/*
 * Draws a single-line text input with a grey placeholder and a thin underline beneath it. The
 * caller owns the text: the field shows `value` as given and sends each edit to `onValueChange`,
 * so what is shown changes only when the caller passes the new string back in. Keyboard options,
 * keyboard actions, the enabled state and the visual transformation go straight through to
 * `BasicTextField`.
 */
package com.ixdalio.app.rong.ui.user.account.login.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller's modifier goes on the outer column, widened to full width, while the text field
 * starts from a fresh Modifier, so caller padding or sizing wraps the field and the divider
 * together.
 */
@Composable
fun InputText(
    value: String,
    hint: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 7.5dp vertical padding plus the 22.5sp line height set the field's height, and
        // `readOnly` is fixed to false, so only `enabled` can stop editing.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 7.5.dp),
            enabled = enabled,
            readOnly = false,
            textStyle = TextStyle.Default.copy(fontSize = 16.sp, lineHeight = 22.5.sp),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField ->

                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {

                    // The hint stays laid out and is only hidden once text is entered
                    Text(
                        text = hint,
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(if (value.isEmpty()) 1f else 0f),
                        color = Color(0xffcccccc),
                        fontSize = 16.sp,
                        lineHeight = 22.5.sp
                    )

                    // This is drawn after the hint in the same CenterStart box, so typed text sits
                    // in the hint's place and covers it.
                    innerTextField()
                }
            }
        )
        // The divider lies below the field inside the column and forms the underline; it is drawn
        // whatever the enabled or focus state.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xffeeeeee)
        )
    }
}
