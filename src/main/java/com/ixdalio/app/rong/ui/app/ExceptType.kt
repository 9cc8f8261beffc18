package com.ixdalio.app.rong.ui.app

/**
 * Used by ToastViewModel's filter; each variant holds one string value.
 */
internal sealed interface ExceptType {
    val value: String

    data class Equals(override val value: String) : ExceptType
    data class StartsWith(override val value: String) : ExceptType
    data class Contains(override val value: String) : ExceptType
}
