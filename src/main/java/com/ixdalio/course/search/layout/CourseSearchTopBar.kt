/*
 * Draws a search bar: a rounded text field with a search icon and hint, plus a cancel button.
 * Typing changes only a local copy of the text. The caller gets the text only when the keyboard's
 * search action fires, through onSearchClick. A new value from the caller replaces the local copy.
 */
package com.ixdalio.course.search.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.tool.R

@Composable
fun CourseSearchTopBar(
    value: String,
    onSearchClick: (String) -> Unit,
    onCancelClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keeping the text local lets the field edit freely. remember takes value only on the first
    // composition.
    var inputValue by remember { mutableStateOf(value) }
    // Keyed on value, so if the caller switches value from "a" to "b", the field shows "b" even
    // after the user typed "ax". An unchanged value does not rerun the effect.
    LaunchedEffect(value) {
        inputValue = value
    }
    Row(
        modifier = modifier.padding(horizontal = 15.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives this pill all width the cancel button leaves. Corner percent 50 fully
        // rounds both ends at 28dp height.
        Row(
            Modifier
                .weight(1f)
                .height(28.dp)
                .clip(RoundedCornerShape(50))
                .background(Color(0xFFF7F7F8))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            BasicTextField(
                value = inputValue,
                onValueChange = {
                    inputValue = it
                },
                modifier = Modifier
                    .padding(start = 6.dp)
                    .fillMaxWidth(),
                singleLine = true,
                decorationBox = {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                        // The hint stays laid out and only turns transparent once text exists, so
                        // nothing shifts when the first character is typed.
                        Text(
                            text = "搜索您感兴趣的内容",
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(if (inputValue.isEmpty()) 1f else 0f),
                            color = Color(0xFFCCCCCC),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 16.5.sp
                        )
                        // Draws the editable text over the hint. Without this call, typed input
                        // would not appear.
                        it()
                    }
                },
                keyboardActions = remember(onSearchClick) {
                    // Sends the text held in inputValue when the action fires. The actions are
                    // rebuilt only when onSearchClick changes.
                    KeyboardActions(onSearch = {
                        onSearchClick(inputValue)
                    })
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                ),
                textStyle = TextStyle.Default.copy(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    color = Color(0xFF333333),
                    lineHeight = 16.5.sp
                )
            )
        }
        // Cancel only notifies the caller and leaves the typed text as it is.
        TextButton(onClick = {
            onCancelClick()
        }, content = cancelButtonLabel)
    }
}
