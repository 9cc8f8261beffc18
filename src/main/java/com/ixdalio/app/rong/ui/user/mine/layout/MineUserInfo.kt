/*
 * Draws the header row of the "mine" screen. It shows an avatar and a name line. When the user is
 * signed in, it also shows a platform line, an edit label and an arrow. Sign-in state comes from
 * userScreenModel.isSignIn(), collected as Compose state. The whole row is one click target that
 * calls onEditClick.
 */
package com.ixdalio.app.rong.ui.user.mine.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.app.rong.R
import com.ixdalio.app.rong.tool.EmptyMutableInteractionSource
import com.ixdalio.app.rong.ui.user.userScreenModel
import com.ixdalio.app.service.user.model.UserInfo

/**
 * userInfo may be null, and any missing field falls back to an empty string.
 */
@Composable
fun MineUserInfo(userInfo:UserInfo?, modifier: Modifier = Modifier, onEditClick:()->Unit) {
    // Because initial is false, the first frames show the signed-out layout until the flow emits.
    val isSignIn = userScreenModel.isSignIn().collectAsState(initial = false)
    // The source is remembered so the same one is used on every recomposition, and with indication
    // = null, a press gives no visual feedback.
    val interactionSource = remember { EmptyMutableInteractionSource() }
    Row(modifier = modifier
        .fillMaxWidth()
        .clickable(interactionSource = interactionSource, indication = null, onClick = onEditClick),
        verticalAlignment = Alignment.CenterVertically) {
        // When signed out, the avatar gets an empty string even if userInfo holds one, so old user
        // data is not shown.
        Avatar(
            avatar = if (isSignIn.value) userInfo?.avatar ?: "" else "",
            size = 66.dp
        )
        Column(modifier = Modifier
            .padding(start = 10.dp)
            .weight(1f)) {
            // When signed out, a fixed prompt replaces the name.
            Text(if (isSignIn.value) userInfo?.name ?: "" else "点击登录",
                color = Color(0xFF333333),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            if (isSignIn.value) {
                Row(
                    modifier = Modifier
                        .padding(top = 7.5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painterResource(R.drawable.ic_mine_org), contentDescription = null, modifier = Modifier
                        .padding(end = 4.dp)
                        .size(12.dp))
                    Text(
                        userInfo?.platformName ?: "",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.5.sp,
                    )
                }
            }
        }
        // The edit label and arrow appear only when signed in, but the row's click still fires
        // when signed out.
        if (isSignIn.value) {
            Text(
                "编辑",
                color = Color(0xFF333333),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
            Image(painterResource(R.drawable.ic_arrow_right), contentDescription = null, modifier = Modifier
                .padding(start = 10.dp)
                .size(width = 7.dp, height = 13.dp))
        }
    }
}
