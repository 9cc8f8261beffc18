package com.ixdalio.app.rong.ui.user.platform.change.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixdalio.app.service.user.model.UserInfo

@Composable
fun PlatformUserInfo(
    userInfo: UserInfo,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {

        // The header row has a fixed 45dp height, unlike the info rows, and holds a single line.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(45.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "用户信息",
                color = Color(0xff333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.5.sp
            )
        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xffe6e6e6)
        )
        // Rows appear in this order. Any field with an empty string is dropped, so the list can be
        // shorter than ten rows.
        InfoItem(label = "平台名称", value = userInfo.platformName)
        InfoItem(label = "组织机构", value = userInfo.organization)
        InfoItem(label = "身份证", value = userInfo.idNumber)
        InfoItem(label = "用户名", value = userInfo.userName)
        InfoItem(label = "真实姓名", value = userInfo.name)
        InfoItem(label = "手机号", value = userInfo.phoneNumber)
        InfoItem(label = "出生日期", value = userInfo.birthday)
        InfoItem(label = "性别", value = userInfo.gender)
        InfoItem(label = "现有职称", value = userInfo.title)
        InfoItem(label = "学历", value = userInfo.education)
    }
}

@Composable
private fun InfoItem(
    label: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // Rows without a value are not shown.
    if (value.isEmpty()) return
    // The divider sits inside each item, so a skipped empty value leaves no stray line between the
    // rows around it.
    Column(
        modifier = modifier
    ) {
        // Only a minimum height is set, so a long value can wrap and the row grows past 45dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 45.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = Color(0xff333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 22.5.sp
            )
            // The start padding keeps a 32dp gap from the label when the value fills the row. End
            // alignment keeps wrapped lines flush right.
            Text(
                text = value,
                modifier = Modifier.padding(start = 32.dp),
                color = Color(0xff999999),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
                lineHeight = 22.5.sp,
            )

        }
        HorizontalDivider(
            thickness = 0.5.dp,
            color = Color(0xffe6e6e6)
        )
    }
}
