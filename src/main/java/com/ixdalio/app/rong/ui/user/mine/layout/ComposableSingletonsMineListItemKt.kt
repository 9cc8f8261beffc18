/*
 * Holds one shared composable lambda that draws the right-arrow icon at a fixed 6.94 by 12.98 dp
 * size. Because it lives in an object, every caller reuses that same lambda instance instead of
 * creating a new one.
 */
package com.ixdalio.app.rong.ui.user.mine.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdalio.app.rong.R

@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsMineListItemKt {
    internal val arrowRightIcon: @Composable (() -> Unit) = @Composable {
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size((6.94).dp, (12.98).dp),
        )
    }
}
