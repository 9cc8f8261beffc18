/*
 * Serializable arrangement choices turned into Compose Arrangement values for a vertical or
 * horizontal axis; a value with no meaning on that axis falls back to the axis start.
 */
package com.ixdalio.app.service.home.model

import androidx.compose.foundation.layout.Arrangement
import kotlinx.serialization.Serializable

@Serializable
enum class ComponentArrangement {
	Start,
	End,
	Top,
	Bottom,
	Center,
	SpaceBetween,
	SpaceAround,
	SpaceEvenly,
	;

	/**
	 * Start and End have no vertical case here and, like Top, yield Arrangement.Top.
	 */
	fun vertical() = when (this) {
		Bottom -> Arrangement.Bottom
		Center -> Arrangement.Center
		SpaceBetween -> Arrangement.SpaceBetween
		SpaceAround -> Arrangement.SpaceAround
		SpaceEvenly -> Arrangement.SpaceEvenly
		else -> Arrangement.Top
	}

	/**
	 * Top and Bottom have no horizontal case and yield Arrangement.Start, as Start does.
	 */
	fun horizontal() = when (this) {
		Center -> Arrangement.Center
		SpaceBetween -> Arrangement.SpaceBetween
		SpaceAround -> Arrangement.SpaceAround
		SpaceEvenly -> Arrangement.SpaceEvenly
		End -> Arrangement.End
		else -> Arrangement.Start
	}
}
