/*
 * Serializable alignment choices, each turned into a Compose alignment for one axis at a time.
 */
package com.ixdalio.app.service.home.model

import androidx.compose.ui.Alignment
import kotlinx.serialization.Serializable

@Serializable
enum class ComponentAlignment {
	Start,
	End,
	Top,
	Bottom,
	Center,
	TopStart,
	TopEnd,
	BottomStart,
	BottomEnd,
	;

	/**
	 * Only Bottom and Center map to their own vertical alignment; every other value, corner values
	 * included, yields Top.
	 */
	fun vertical() = when (this) {
		Bottom -> Alignment.Companion.Bottom
		Center -> Alignment.Companion.CenterVertically
		else -> Alignment.Companion.Top
	}

	/**
	 * Only Center and End are matched; others, such as TopEnd, yield Start.
	 */
	fun horizontal() = when (this) {
		Center -> Alignment.Companion.CenterHorizontally
		End -> Alignment.Companion.End
		else -> Alignment.Companion.Start
	}
}
