/*
 * Renders a wallet balance card with a fixed title, a row that pairs the caller's balance text
 * with a recharge button, and a fixed notice line underneath. The Card stacks these three children
 * vertically. It holds no state of its own: the balance string and the click callback both come
 * from the caller.
 */
package com.ixdalio.transaction.wallet.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdalio.tool.layout.AppElevatedButton

/**
 * The balance is shown verbatim, so any currency symbol or decimal formatting must be applied
 * before it is passed in. onChargeClick is handed unchanged to the button as its onClick.
 */
@Composable
fun BalanceCard(
    balance: String,
    modifier: Modifier = Modifier,
    onChargeClick: () -> Unit
) {
    // Content colour is set to onPrimary, so the three Text calls below, which pass no colour,
    // draw in it on the primary background. The button inverts this with a white container and
    // primary text. The caller's modifier styles only the card, so width and outer spacing come
    // from the call site. The button gets no end padding, and SpaceBetween pushes it to the card's
    // right edge. Its shape rounds only the start corners by 50% and leaves the end corners
    // square, so it sits flat against that edge.
    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        // 卡片标题
        Text(
            text = "当前余额",
            modifier = Modifier.padding(15.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.5.sp
        )

        // 余额与充值按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 余额数字
            Text(
                text = balance,
                modifier = Modifier.padding(start = 15.dp),
                fontSize = 30.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 42.sp
            )

            // 学习卡充值按钮
            AppElevatedButton(
                text = "学习卡充值",
                onClick = onChargeClick,
                colors = ButtonDefaults.elevatedButtonColors(
                    containerColor = Color.White,
                    contentColor = MaterialTheme.colorScheme.primary
                ),
                textStyle = LocalTextStyle.current.copy(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 22.5.sp
                ),
                shape = RoundedCornerShape(
                    topStartPercent = 50,
                    bottomStartPercent = 50
                )
            )
        }

        // 提示文字
        Text(
            text = "余额不可提现，仅用于本平台课程消费",
            modifier = Modifier.padding(15.dp),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 14.sp
        )
    }
}
