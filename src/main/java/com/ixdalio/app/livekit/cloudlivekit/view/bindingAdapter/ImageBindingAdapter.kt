/*
 * Binds a layout's image attribute to an ImageView by queuing an asynchronous load of the URL into
 * the view through Coil's shared image loader.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.bindingAdapter

import android.text.TextUtils
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import coil.Coil
import coil.request.ImageRequest

import kotlin.jvm.JvmStatic

object ImageBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["image"])
    fun setImage(imageView: ImageView, url: String?) {
        // A null or empty URL queues no request and leaves whatever drawable the view already has.
        if (TextUtils.isEmpty(url)) {
            return
        }
        Coil.imageLoader(imageView.context).enqueue(
            ImageRequest.Builder(imageView.context)
                .data(url)
                .target(imageView)
                .build()
        )
    }
}
