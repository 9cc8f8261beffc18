/*
 * Shows a transparent, centred top app bar with a title only when courseType equals "package". A
 * null or any other value leaves the title slot empty. The navigation slot is an IconButton with
 * no content that forwards clicks to onNavigationClick.
 */
package com.ixdalio.rx.compose.course.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * CenterAlignedTopAppBar is experimental Material3 API, so the opt-in is required to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CourseInfoTopBar(
    courseType: String?,
    onNavigationClick: () -> Unit,
) {
    CenterAlignedTopAppBar(
        title = {
            if (courseType == "package") {
                // The background comes before the padding, so the 10 dp horizontal padding falls
                // inside the rounded translucent chip behind the white text.
                Text(
                    "套餐详情", modifier = Modifier
                        .background(Color(0x30000000), RoundedCornerShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 1.dp),
                    color = Color.White
                )
            }
        },
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent
        )
    )
}
