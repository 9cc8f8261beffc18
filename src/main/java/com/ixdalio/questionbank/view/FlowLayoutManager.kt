package com.ixdalio.questionbank.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right and wraps to a new row when the width is used up (tags). All items
 * are laid out at once; [totalHeight] is the height of all rows, which NestedRecyclerView wraps to.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    var totalHeight = 0
        private set

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecorated(view, x, y, x + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        totalHeight = y + rowHeight - paddingTop
    }
}
