package com.ixdalio.app.rong.ui.intro

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.ixdalio.app.rong.R
import com.ixdalio.tool.layout.AppElevatedButton
import kotlinx.coroutines.launch

@Composable
internal fun PagerIndicator(state: PagerState, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // One dot per page; only the current page uses the primary colour, the rest use onSurface
        // at 12% alpha.
        repeat(state.pageCount) { page ->
            val color =
                if (state.currentPage == page) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(
                    alpha = 0.12f
                )
            // Padding comes before clip and background, so only the inner 8dp circle is coloured;
            // each dot takes a 20dp slot (6 + 8 + 6).
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(8.dp)
            )
        }
    }
}

@Composable
internal fun IntroTab(
    title: String,
    description: String,
    resId: Int,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = Color(0xFF222222),
            fontSize = 26.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 36.5.sp,
        )
        Text(
            text = description,
            modifier = Modifier.padding(top = 6.5.dp),
            color = Color(0xFF777777),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 25.sp,
        )
        // With 47dp padding on every side the image takes 377 × 415.5dp in total.
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier
                .padding(47.dp)
                .size(
                    width = 283.dp,
                    height = 321.5.dp
                )
        )
    }
}

@Composable
internal fun IntroTabFinal(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Throws if no Voyager Navigator is provided above this screen, so it must be shown inside
    // one.
    val navigator = LocalNavigator.currentOrThrow
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 50.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_intro_logo),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
        )
        Text(
            text = "融学 APP",
            modifier = Modifier.padding(top = 18.5.dp),
            color = Color(0xFF222222),
            fontSize = 21.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 29.5.sp,
        )
        Text(
            text = "全新升级，即刻体验!",
            modifier = Modifier.padding(top = 6.5.dp),
            color = Color(0xFF777777),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 25.sp,
        )
        // Takes the leftover height of the Column, pushing the button to the bottom.
        Spacer(modifier = Modifier.weight(1.0f))
        AppElevatedButton(
            text = "开启全新学习之旅",
            onClick = remember(scope, context, navigator) {
                {
                    // The setting is written before pop(), so the intro is closed only after the
                    // write returns; if it throws, pop() is skipped and the intro stays open.
                    scope.launch {
                        with(IntroSetting) { context.updateIntroSetting() }
                        navigator.pop()
                    }
                }
            }
        )
    }
}
