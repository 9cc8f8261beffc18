/*
 * Shared log tag, and the crash log file, which stays null until CrashHandler.init sets it.
 */
@file:JvmName("CrashHandlerKt")

package com.ixdalio.crashmodule

import java.io.File

const val TAG = "CrashHandler"
var crashFile: File? = null
