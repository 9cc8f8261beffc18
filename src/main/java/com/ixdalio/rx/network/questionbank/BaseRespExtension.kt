package com.ixdalio.rx.network.questionbank

import com.ixdalio.rx.network.BaseResp

/**
 * Status 0 is success (see BaseResp).
 */
internal val BaseResp.isSuccess: Boolean
    get() = status == 0
