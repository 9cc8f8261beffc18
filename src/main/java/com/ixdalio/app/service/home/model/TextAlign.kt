/*
 * Serializable alignment enum whose three values each map to the matching Compose TextAlign.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable
import androidx.compose.ui.text.style.TextAlign as ComposeTextAlign

@Serializable
enum class TextAlign {
    Start,
    End, Center;

    /**
     * The when has no else branch, so a new constant without a branch fails to compile.
     */
    fun textAlign(): ComposeTextAlign = when (this) {
        Start -> ComposeTextAlign.Start
        End -> ComposeTextAlign.End
        Center -> ComposeTextAlign.Center
    }
}
