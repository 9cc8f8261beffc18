/*
 * Lays a full-size loading placeholder over a ViewGroup and removes it again.
 */
package com.ixdalio.loading

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

fun ViewGroup.listPageLoading() {
    val childLayout = View.inflate(context, R.layout.list_page_layout, null)
    val layoutParam = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Appended at index childCount so it sits last and is drawn above the existing children.
    this.addView(
        childLayout,
        this.childCount,
        layoutParam
    )
    (childLayout as ViewGroup).run {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            child.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.alpha
                )
            )
        }
    }
}

fun ViewGroup.hideLoading() {
    // Removes whatever child is last, so it must follow listPageLoading with no other child added
    // in between.
    this.removeViewAt(this.childCount - 1)
}
