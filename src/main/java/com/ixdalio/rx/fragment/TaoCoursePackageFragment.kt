package com.ixdalio.rx.fragment

/**
 * Private to this file, so other files may define the same name.
 */
private const val PARAM_COURSE = "PARAM_COURSE"
