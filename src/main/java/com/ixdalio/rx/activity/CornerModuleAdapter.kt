/*
 * Binds each corner module to one row of the share_corner_head_item layout, showing its image and
 * title.
 */
package com.ixdalio.rx.activity

import com.ixdalio.qx.R
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.network.corner.CornerModuleModel
import com.ixdalio.rx.utils.ViewHolder

internal class CornerModuleAdapter(cornerModules: List<CornerModuleModel.CornerModule>) : CommonAdapter<CornerModuleModel.CornerModule>(cornerModules, R.layout.share_corner_head_item) {

    override fun convert(holder: ViewHolder?, t: CornerModuleModel.CornerModule?) {
        // A null holder skips binding entirely, while a null module passes null image URL and
        // title through.
        holder?.setImage(R.id.imagebtn, t?.image_url)
            ?.setText(R.id.corner_module, t?.title)
    }
}
