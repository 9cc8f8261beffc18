/*
 * Models one node of a component tree that kotlinx.serialization can encode or decode whole, since
 * children holds nested Component values alongside the id, type and optional style, frame, layout,
 * action and content settings.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take their defaults: null for most, 0U for both colors, 0 for index
 * and an empty children list.
 */
@Serializable
data class Component(
    val id: String,
    val type: ComponentType,
    var border: Border? = null,
    var borderRadius: List<Int>? = null,
    var backgroundColor: UInt = 0U,
    var color: UInt = 0U,
    var padding: List<Int>? = null,
    var margin: List<Int>? = null,
    var shadow: Shadow? = null,

    // FrameProps
    var width: String? = null,
    var height: String? = null,
    var weight: Int? = null,
    var aspectRatio: Float? = null,

    // comm props
    var action: ComponentAction? = null,

    // container props
    var children: List<Component> = emptyList(),
    var arrangement: ComponentArrangement? = null,
    var space: Int? = null,
    var alignment: ComponentAlignment? = null,

    // text and media
    var text: String? = null,
    var font: Font? = null,
    var align: TextAlign? = null,
    var lines: Int? = null,
    var source: String? = null,
    var cover: String? = null,
    var placeholderText: String? = null,

    var value: Int? = null,

    // other
    var index: Int? = 0,
    var interval: Long? = null,

    var contentPadding: List<Int>? = null,
)
