package com.ixdalio.rx.tangrammodule

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.jallevo.app.rx.base.image.BaseImage
import com.jallevo.app.rx.base.image.OnImageLoadListener
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase

/**
 * Loads the images of VirtualView cells through BaseImage (Glide) in the list's context.
 */
class RecyclerImageLoaderAdapter(private val recyclerView: RecyclerView) : ImageLoader.IImageLoaderAdapter {

    override fun bindImage(uri: String?, imageBase: ImageBase, reqWidth: Int, reqHeight: Int) {
        BaseImage.show4ImageBase(recyclerView.context, uri, BindImageLoadListener(imageBase))
    }

    override fun getBitmap(uri: String?, reqWidth: Int, reqHeight: Int, lis: ImageLoader.Listener?) {
        BaseImage.show4ImageBase(recyclerView.context, uri, object : OnImageLoadListener {
            override fun loadSuccess(drawable: Drawable?) {
                if (drawable != null) lis?.onImageLoadSuccess(drawable) else lis?.onImageLoadFailed()
            }
        })
    }
}
