/*
 * Builds the rows of a payment-method picker, each showing a method's logo, title and checkbox,
 * with optional extra content below the title. The row keeps no selection state of its own: the
 * caller passes whether it is checked, and toggles come back through a callback that also receives
 * the method. Two kinds of extra content are provided: one shows a wallet balance with a recharge
 * link, the other collects a card number and password. The card form keeps both fields in local
 * state and reports them together after every edit.
 */
package com.ixdalio.transaction.trolley.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.ixdalio.app.service.transaction.model.PayModeInfo
import com.ixdalio.tool.layout.AppCheckbox

/**
 * The checkbox shows only the checked value passed in, so a toggle changes nothing on screen until
 * the caller recomposes with a new value. With a null callback, toggles are dropped. The extra
 * content gets the same checked flag, so it can, for example, show inputs only for the selected
 * method. The supporting slot stays empty when no extra content is given.
 */
@Composable
fun PayModeItem(
    mode: PayModeInfo,
    checked: Boolean,
    onCheckedChange: ((PayModeInfo, Boolean) -> Unit)?,
    extendedContent: (@Composable (Boolean) -> Unit)? = null,
) {
    ListItem(
        headlineContent = {
            Text(
                mode.title,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                color = Color(0xFF666666)
            )
        },
        supportingContent = {
            extendedContent?.invoke(checked)
        },
        leadingContent = {
            AsyncImage(
                model = mode.logo,
                contentDescription = null,
                modifier = Modifier.size(21.dp)
            )
        },
        trailingContent = {
            AppCheckbox(
                checked, { onCheckedChange?.invoke(mode, it) }, modifier = Modifier.size(18.dp)
            )
        }
    )
}

/**
 * 余额支付扩展内容
 * @param mode [PayModeInfo] 余额支付对象
 * @param modifier
 */
@Composable
fun BalancePayExtended(
    mode: PayModeInfo, onRechargeClick: () -> Unit, modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            "钱包余额：",
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = Color(0xFF666666)
        )
        // The balance is shown exactly as the string held by the mode, with no formatting applied
        // here.
        Text(
            mode.balance,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
            color = Color(0xFF333333)
        )
        // The weighted spacer takes all leftover width, pushing the recharge link to the end of
        // the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            "学习卡充值",
            modifier = Modifier.clickable { onRechargeClick.invoke() },
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = MaterialTheme.colorScheme.primary
        )
    }
}


/**
 * 激活卡支付扩展内容
 * @param onValueChange 卡号、密码变化时回调（卡号, 密码）
 * @param modifier
 */
@Composable
fun ActCardPayExtended(
    onValueChange: (String, String) -> Unit, modifier: Modifier = Modifier
) {
    // Both values are remembered here, so they survive recomposition but start empty again
    // whenever this form leaves and re-enters the composition.
    var cardNumber by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // State is set before the callback, so the callback reads the new value. For example,
        // typing "12" while the password is "ab" reports ("12", "ab"), with the untouched field
        // sent unchanged.
        ActCardInput("激活卡号：　", cardNumber) {
            cardNumber = it
            onValueChange(cardNumber, password)
        }
        ActCardInput("激活卡密码：", password) {
            password = it
            onValueChange(cardNumber, password)
        }
    }
}

/**
 * Shows the value passed in and forwards each edit, so the field changes only when the caller
 * feeds the new text back.
 */
@Composable
private fun ActCardInput(
    label: String, value: String, onValueChange: (String) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A leading marker in the theme's error color, placed before the label.
        Text(
            "*",
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = MaterialTheme.colorScheme.error
        )
        Text(
            label,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = Color(0xFF666666)
        )
        // Modifier order matters here. The outer vertical padding sits outside the background, the
        // weight gives the field all the width left after the labels, and the inner padding insets
        // the text within the shaded box.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.padding(vertical = 4.dp).weight(1f)
                .background(Color(0xFFF8F8F8)).padding(horizontal = 4.dp, vertical = 2.dp),
            singleLine = true
        )
    }
}
