package com.ixdalio.app.service.platform.model

import com.ixdalio.app.service.course.model.TitleValue
import kotlinx.serialization.Serializable

/**
 * 热门地区的返回结构。
 *
 * @property hotAreaList 热门地区列表
 * @property positioning 当前定位城市（可为 null）
 */
@Serializable
data class HotAreaResult(
    val hotAreaList: List<TitleValue> = emptyList(),
    val positioning: TitleValue? = null,
)
