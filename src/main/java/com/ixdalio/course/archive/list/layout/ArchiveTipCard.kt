/*
 * Renders a lightly tinted card with an icon and fixed header text, then the caller's text, then
 * an optional button that forwards clicks to onApplyClick. The caller's modifier goes only on the
 * outer Card, and every inner element builds its own Modifier, so caller sizing sets the card
 * bounds rather than the content layout. The button is drawn only while enabledApply is true, so
 * changing that flag adds or removes the bottom row on recomposition.
 */
package com.ixdalio.course.archive.list.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.tool.R
import com.ixdalio.tool.layout.AppElevatedButton

@Composable
fun ArchiveTipCard(text: String, enabledApply: Boolean, modifier: Modifier = Modifier, onApplyClick: () -> Unit) {
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_tips),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                Text(
                    text = "温馨提示",
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp)
                )
            }
            Text(
                text, modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.5.dp), color = Color(0xFF333333),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp
            )
            // When false, nothing is emitted and the card ends at the body text with no space kept
            // for the button.
            if (enabledApply) {
                AppElevatedButton(
                    "申报学时",
                    onClick = onApplyClick,
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .heightIn(max = 26.dp)
                        .widthIn(min = 88.dp),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp
                    ),
                    contentPadding = PaddingValues(horizontal = 20.dp)
                )
            }
        }
    }
}
