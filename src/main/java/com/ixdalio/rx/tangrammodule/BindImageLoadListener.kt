/*
 * Takes a loaded drawable and passes it to the wrapped virtual-view ImageBase through
 * setImageDrawable, with true as the second argument.
 */
package com.ixdalio.rx.tangrammodule

import android.graphics.drawable.Drawable

import com.jallevo.app.rx.base.image.OnImageLoadListener
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase

class BindImageLoadListener(private val imageBase: ImageBase) : OnImageLoadListener {
    override fun loadSuccess(drawable: Drawable?) {
        imageBase.setImageDrawable(drawable, true)
    }
}
