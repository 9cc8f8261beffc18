package com.ixdalio.examkit.ui.widget

/**
 * Told by LinePairView after each drop, with the text now standing in every slot.
 */
interface OnDragEndListener {
    fun onDragEnd(answerList: ArrayList<String>)
}
