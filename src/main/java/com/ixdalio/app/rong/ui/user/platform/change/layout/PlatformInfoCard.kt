/*
 * Draws one platform as a card on a stretched background image, with the user's avatar, the
 * platform name, a greeting with the user's name, and a button that makes the platform the
 * default. The function keeps no state of its own. Whether the platform is already the default
 * comes from `platform.activate`, and a tap is handed to the caller through `onSwitchClick`.
 */
package com.ixdalio.app.rong.ui.user.platform.change.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.ui.user.mine.layout.Avatar
import com.ixdalio.app.service.platform.model.PlatformInfo
import com.ixdalio.app.service.user.model.UserInfo
import com.ixdalio.tool.layout.AppElevatedButton

@Composable
internal fun PlatformInfoCard(
    platform: PlatformInfo,
    userInfo: UserInfo,
    modifier: Modifier = Modifier,
    onSwitchClick: () -> Unit,
) {
    // `paint` comes before `padding`, so the background fills the whole card, padding included.
    // `heightIn` sets a 93.5dp minimum, and the card can still grow if its content gets taller.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 93.5.dp)
            .paint(
                painter = painterResource(R.drawable.img_platform_card_background),
                contentScale = ContentScale.FillBounds,
            )
            .padding(vertical = 14.dp, horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar has a fixed size of 66dp, and the text column takes all the width left in the
        // row.
        Avatar(userInfo.avatar, 66.dp)
        // `weight(1f)` makes this column fill whatever width the avatar and its 13dp start padding
        // leave, so the button row reaches the card's end.
        Column(
            modifier = Modifier
                .padding(start = 13.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With both `minLines` and `maxLines` set to 2, the name always takes two lines. Short
            // and long names give cards of equal height, and longer names end in an ellipsis.
            Text(
                text = platform.name,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 25.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
            )
            // `SpaceBetween` pins the greeting to the start and the button to the end. `Bottom`
            // lines up their bottoms even though the button has 8dp of top padding.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    text = "您好，${userInfo.name}",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                )
                // One flag sets the button's label, text colour and enabled state together.
                val isCurrent = platform.activate
                AppElevatedButton(
                    text = if (isCurrent) "已设为默认平台" else "设为默认平台",
                    onClick = onSwitchClick,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(26.dp),
                    textStyle = LocalTextStyle.current.copy(
                        color = if (isCurrent) {
                            // A current platform makes the button disabled, so it shows the
                            // 30%-alpha white container. The white text chosen here goes with
                            // that; otherwise the text is primary on white.
                            Color.White
                        } else MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp,
                    ),
                    colors = ButtonDefaults.elevatedButtonColors(
                        containerColor = Color.White,
                        contentColor = MaterialTheme.colorScheme.primary,
                        disabledContainerColor = Color.White.copy(alpha = 0.3f),
                        disabledContentColor = Color.White,
                    ),
                    enabled = !isCurrent,
                    contentPadding = PaddingValues(horizontal = 15.dp, vertical = 5.dp),
                )
            }
        }

    }
}
