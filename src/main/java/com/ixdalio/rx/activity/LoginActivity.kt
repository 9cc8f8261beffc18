package com.ixdalio.rx.activity

/**
 * File-private, so it is visible only inside this file.
 */
private const val BIND_REQUEST_CODE = 100001
