/*
 * Draws a pill-shaped, tappable search entry: a fixed 28dp row holding a small search icon and
 * grey placeholder text. It keeps no state; the caller supplies the click action and the
 * background colour.
 */
package com.ixdalio.app.rong.ui.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.tool.R

@Composable
fun SearchButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    backgroundColor: Color = Color.White
) {
    // Modifier order matters here: clip comes before background and clickable, so both the fill
    // and the press ripple follow the rounded shape. Padding comes last, so it insets the content
    // without shrinking the tappable area. RoundedCornerShape(50) means 50 percent, so a 28dp
    // height gives fully round ends.
    Row(
        modifier = modifier
            .height(28.dp)
            .clip(RoundedCornerShape(50))
            .background(color = backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With contentDescription null, accessibility services read only the text beside the icon.
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
            modifier = Modifier.size(12.dp)
        )
        // This is fixed hint text, not an editable field.
        Text(
            text = "搜索您感兴趣的内容",
            modifier = Modifier.padding(start = 6.dp),
            color = Color(0xFFCCCCCC),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 16.5.sp
        )
    }
}
