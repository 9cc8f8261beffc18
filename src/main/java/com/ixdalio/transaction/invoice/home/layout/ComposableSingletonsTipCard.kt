/*
 * Defines the tip card body as a composable lambda on ColumnScope. It shows a header row with a
 * tips icon and a title, followed by a line of grey explanatory text, inside a padded, full-width
 * column.
 */
package com.ixdalio.transaction.invoice.home.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

/**
 * Because the lambda is a ColumnScope extension, a caller's column can invoke it directly. Its own
 * inner Column still aligns the content to the top and start with 15 dp of padding.
 */
val tipCardContent: @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_tips),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            // weight(1f) lets the title fill the row width left after the 20 dp icon, with a 10 dp
            // gap between them.
            Text(
                "温馨提示",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 10.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // The body sits 8.5 dp below the header and shares the title's 14 sp size and 20 sp line
        // height. It differs through normal weight and a fixed grey colour instead of the theme's
        // primary colour.
        Text(
            "当前列表仅展示未开票的订单，需要查看已申请开票请点击 开票记录 进行查看",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.5.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = Color(0xFF999999)
        )
    }
}
