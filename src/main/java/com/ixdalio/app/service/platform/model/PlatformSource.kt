/*
 * Gives each platform source a fixed integer code: Register 0, ForgotPassword 1.
 */
package com.ixdalio.app.service.platform.model

enum class PlatformSource(val apiValue: Int) {
    Register(0),
    ForgotPassword(1)
}
