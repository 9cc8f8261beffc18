/*
 * Fills a vertical or horizontal LinearLayout with one image item per non-blank string in a list.
 * Each string is loaded through BaseImage, and tapping the image opens it full screen.
 */
package com.ixdalio.questionbank.exercise.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.ixdalio.questionbank.R
import com.jallevo.app.rx.base.image.BaseImage
import com.jallevo.app.rx.base.image.FullScreenImageActivity

class QuestionImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setImageList(list: List<String>?) {
        // Old items are cleared first, so each call replaces the previous images. A null list
        // leaves the layout empty.
        removeAllViews()
        list?.forEach {
            if(it.isNotBlank()){
                val view = View.inflate(context, R.layout.view_item_question_image,null)
                BaseImage.showImage(it, view.findViewById(R.id.item_image))
                // The click lambda captures this item's own string, so each thumbnail opens its
                // own image.
                view.findViewById<ImageView>(R.id.item_image).setOnClickListener { _ ->
                    FullScreenImageActivity.openFullScreenImage(context, it)
                }
                addView(view)
            }
        }
    }
}
