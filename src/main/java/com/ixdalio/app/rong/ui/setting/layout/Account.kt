/*
 * Holds a labeled username and password pair, visible only within this module.
 */
package com.ixdalio.app.rong.ui.setting.layout

internal data class Account(val label: String, val username: String, val password: String)
