/*
 * Holds fixed composable lambdas typed as LazyItemScope content, ready to pass to LazyColumn item
 * calls: section titles drawn with GroupTitle, plain text for the hot-city loading and empty
 * cases, and LoadingLayout for province and city loading. Keeping them as vals in one object gives
 * each lambda a single shared instance rather than a new one per composition.
 */
package com.ixdalio.app.rong.ui.user.platform.select

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ixdalio.app.rong.ui.user.platform.select.layout.GroupTitle
import com.ixdalio.tool.layout.LoadingLayout

@Suppress("ClassName")
internal object ComposableSingletonsSelectLocationScreen {
  val currentLocationTitle: @Composable (LazyItemScope.() -> Unit) = { GroupTitle("当前定位") }

  val hotCityTitle: @Composable (LazyItemScope.() -> Unit) = { GroupTitle("热门城市") }

  val hotCityLoading: @Composable (LazyItemScope.() -> Unit) = { Text(text = "正在获取热门城市") }

  val hotCityEmpty: @Composable (LazyItemScope.() -> Unit) = { Text(text = "暂无热门城市") }

  val provinceTitle: @Composable (LazyItemScope.() -> Unit) = { GroupTitle("选择省份") }

  val provinceLoading: @Composable (LazyItemScope.() -> Unit) = { LoadingLayout() }

  val cityTitle: @Composable (LazyItemScope.() -> Unit) = { GroupTitle("选择城市") }

  val cityLoading: @Composable (LazyItemScope.() -> Unit) = { LoadingLayout() }
}
