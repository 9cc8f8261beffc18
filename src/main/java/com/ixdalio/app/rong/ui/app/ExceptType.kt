package com.ixdalio.app.rong.ui.app

/**
 * Visible only in this file; each variant holds one string value.
 */
private sealed interface ExceptType {
    val value: String

    data class Equals(override val value: String) : ExceptType
    data class StartsWith(override val value: String) : ExceptType
    data class Contains(override val value: String) : ExceptType
}
