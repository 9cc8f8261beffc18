/*
 * Builds a Material 3 centre-aligned top bar whose title, back button and action area are all set
 * by parameters. The back button and the actions are drawn only when their arguments are non-null,
 * so a caller turns each off by passing null. The height parameter sizes only the back button's
 * touch target, not the bar itself. The default transparent container lets whatever sits behind
 * the bar show through.
 */
package com.ixdalio.tool.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Default title look used by AppTopBar unless a caller passes its own: dark grey 18sp text on a
 * 25sp line height.
 */
val defaultTopBarTitleStyle = TextStyle(
    color = Color(0xFF333333),
    lineHeight = 25.sp,
    fontSize = 18.sp,
    fontWeight = FontWeight.Normal
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    onBackClick: (() -> Unit)? = null,
    title: String = "",
    titleStyle: TextStyle = defaultTopBarTitleStyle,
    backgroundColor: Color = Color.Transparent,
    height: Dp = 44.dp,
    actions: (@Composable () -> Unit)? = null,
) {
    // The title slot always holds a Text, even for the empty default title. Titles longer than two
    // lines are cut with an ellipsis.
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                style = titleStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {
            onBackClick?.let {
                // With the default height of 44dp this is a 44dp circle, because
                // RoundedCornerShape(50) means 50 percent corners. The clip comes before
                // clickable, so the press ripple stays inside that circle around the 24dp arrow.
                Box(
                    modifier = Modifier
                        .size(height)
                        .clip(RoundedCornerShape(50))
                        .clickable(
                            onClick = it
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        modifier = Modifier.size(24.dp),
                        contentDescription = null
                    )
                }
            }
        },
        actions = {
            actions?.let {
                // The caller's action content is laid out left to right and aligned to the top
                // inside the bar's action slot.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    it()
                }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = backgroundColor
        ),
    )
}
