/*
 * Measures a RecyclerView whose height comes from its FlowLayoutManager. The superclass measures
 * first. Then any dimension that the parent does not fix exactly is replaced: width by the screen
 * width, and height by the manager's totalHeight plus vertical padding.
 */
package com.ixdalio.questionbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NestedRecyclerView @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle){

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        // The cast throws unless a FlowLayoutManager is set before the first measure.
        val flowLayoutManager = layoutManager as FlowLayoutManager

        val widthMode = View.MeasureSpec.getMode(widthSpec)
        var sizeWidth = View.MeasureSpec.getSize(widthSpec)

        val heightMode = View.MeasureSpec.getMode(heightSpec)
        var sizeHeight = View.MeasureSpec.getSize(heightSpec)

        //动态计算宽度
        if(widthMode != View.MeasureSpec.EXACTLY){
            sizeWidth = context.resources.displayMetrics.widthPixels
        }
        //动态修改高度
        if(heightMode != View.MeasureSpec.EXACTLY){
            // For example, a totalHeight of 400 with 16 pixels of top and bottom padding gives
            // 432.
            sizeHeight = flowLayoutManager.totalHeight + paddingTop + paddingBottom
        }

        // Replaces whatever size super.onMeasure recorded.
        setMeasuredDimension(sizeWidth,sizeHeight)

    }

}
