package com.ixdalio.kit.network

val ErrorCode.jsonParse: BaseErrorInfo
    get() = BaseErrorInfo("SJP", "数据解析失败\n请重试或联系客服")

val ErrorCode.jsonNull: BaseErrorInfo
    get() = BaseErrorInfo("SJN", "数据为空\n请重试或联系客服")
