package com.ixdalio.kit.network

/**
 * The status and message of a failed call: the server's own, or a tag such as "SPS" for a failure
 * on this side.
 */
data class BaseErrorInfo(val status: String, val message: String)
