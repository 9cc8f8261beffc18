package com.ixdalio.kit.network

/**
 * The message is the server's message; its status stays in [info]. A failure on this side keeps its
 * tag in front ("SPS:…", or ":" with neither), which the app's toast reads to leave it unshown.
 */
class BaseResponseException(val info: BaseErrorInfo) :
    Exception(if (info.status.toIntOrNull() != null) info.message else "${info.status}:${info.message}")
