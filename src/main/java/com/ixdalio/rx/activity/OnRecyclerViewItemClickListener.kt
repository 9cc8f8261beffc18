package com.ixdalio.rx.activity

/** A click on a row of a sectioned list: the section and the row's position in it. */
interface OnRecyclerViewItemClickListener {
    fun onClick(section: Int, position: Int)
}
