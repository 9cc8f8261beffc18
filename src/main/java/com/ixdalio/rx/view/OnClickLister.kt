package com.ixdalio.rx.view

/** A tap on a view that has no view argument to hand on (DocumentActionProvider's vote button). */
interface OnClickLister {
    fun onClick()
}
