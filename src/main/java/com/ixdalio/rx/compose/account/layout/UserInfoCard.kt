/*
 * Renders a user header row with a circular avatar on the left and the name text plus an optional
 * gender icon on the right. Both the text and the icon depend on whether UserManager reports a
 * non-empty login name. The remote avatar is drawn over a bundled default image.
 */
package com.ixdalio.rx.compose.account.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.ixdalio.qx.R
import com.ixdalio.rx.utils.Tool
import com.ixdalio.rx.utils.UserManager

@Composable
fun UserInfoCard(
    modifier: Modifier = Modifier,
    avatarUrl: String?,
    nickname: String?,
    gender: String
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the 16dp margin sits outside the 80dp circle, and the clip
        // applies to both stacked images.
        Box(
            modifier = Modifier
                .padding(16.dp)
                .size(80.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // Default avatar stays visible underneath until the remote image loads
            Image(
                painter = painterResource(R.drawable.user_default_avatar),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
            // This image is drawn after the default one, so it covers it. Crop fills the whole
            // circle without letterboxing.
            Image(
                painter = rememberAsyncImagePainter(
                    model = avatarUrl
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Weight 1f gives the column all the row width left after the 112dp avatar box.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // When the login name is empty, a Chinese login prompt is shown instead of the
            // nickname.
            Text(text = if (UserManager.getLoginName().isNotEmpty()) {
                // A null nickname shows a dash. An empty nickname shows empty text.
                if(nickname == null) "-" else "$nickname"
             } else "快,点我登录", color = Color.White, fontSize = 18.sp)

            // The gender icon appears only for logged-in users. The resource id comes from
            // Tool.getUserGenderRes for the given gender string.
            if (UserManager.getLoginName().isNotEmpty()) {
                Image(painter = painterResource(id = Tool.getUserGenderRes(gender)), contentDescription = null)
            }
        }
    }
}
