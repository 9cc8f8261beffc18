package com.ixdalio.rx.tangrammodule

import com.ixdalio.rx.tangrammodule.model.BusinessModel

/** A tap on a Tangram cell or virtual view, with the action it carries. */
interface ClickListener {
    fun onClick(model: BusinessModel)
}
