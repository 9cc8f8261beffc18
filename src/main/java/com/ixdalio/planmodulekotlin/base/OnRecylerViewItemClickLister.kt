package com.ixdalio.planmodulekotlin.base

/**
 * Row taps of the plan module's lists, by adapter position.
 */
interface OnRecylerViewItemClickLister {
    fun onItemClick(position: Int)
}
