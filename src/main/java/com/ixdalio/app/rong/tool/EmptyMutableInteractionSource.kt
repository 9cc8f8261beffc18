/*
 * Interaction source that drops everything sent to it: emit does nothing, tryEmit reports failure,
 * and neither of them forwards anything to interactions.
 */
package com.ixdalio.app.rong.tool

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.MutableSharedFlow

class EmptyMutableInteractionSource: MutableInteractionSource {

	override val interactions: MutableSharedFlow<Interaction> = MutableSharedFlow()

	override suspend fun emit(interaction: Interaction) { }

	override fun tryEmit(interaction: Interaction): Boolean = false
}
