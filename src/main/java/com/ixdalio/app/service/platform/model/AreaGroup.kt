package com.ixdalio.app.service.platform.model

import com.ixdalio.app.service.course.model.TitleValue
import kotlinx.serialization.Serializable

/** 地区分组：分组标题及其下的地区条目。 */
@Serializable
data class AreaGroup(
    val items: List<TitleValue> = emptyList(),
    val title: String = "",
)
