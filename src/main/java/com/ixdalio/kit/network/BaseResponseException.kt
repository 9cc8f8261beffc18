package com.ixdalio.kit.network

/**
 * The message reads "status:message", so callers can tell the client-side tags from server codes.
 */
class BaseResponseException(val info: BaseErrorInfo) : Exception("${info.status}:${info.message}")
