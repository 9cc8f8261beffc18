/*
 * Handles Tangram cell clicks. Each click first reaches the ClickListener with the model
 * EventHelper builds from the cell; the model's action then decides whether a refresh of the
 * cell's parent card or a tab switch is pushed into the CardLoadSupport streams.
 */
package com.ixdalio.rx.tangrammodule.support

import android.view.View
import android.widget.Toast

import com.ixdalio.rx.tangrammodule.ClickListener
import com.ixdalio.rx.tangrammodule.helper.EventHelper
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import com.tmall.wireless.tangram.support.async.CardLoadSupport

import java.util.Locale

class ClickSupport(l: ClickListener, cls: CardLoadSupport) :
    SimpleClickSupport() {

    init {
        setOptimizedMode(true)
    }

    var listener: ClickListener? = l

    private var cardLoadSupport: CardLoadSupport? = cls

    override fun defaultClick(targetView: View, cell: BaseCell<*>, eventType: Int) {
        super.defaultClick(targetView, cell, eventType)

        try {
            val model = EventHelper.getBusinessModel(cell)

            listener?.onClick(model)

            // The action is lowercased with the default locale before matching; listed and unknown
            // actions only reach the listener.
            when (model.action.lowercase(Locale.getDefault())) {
                "external_url", "userCourseTag", "internal_url", "magazine", "more_categories", "train", "course_categories",
                "more_module_data", "course_info" -> {
                }
                "refresh" -> {
                    cardLoadSupport?.reactiveDoRefresh(cell.parent)
                }
                "switch_tab" -> {
                    cardLoadSupport?.reactiveDoSwitch(cell)
                }
            }

        } catch (e: Exception) {
            // Any exception from building the model, from the listener or from the emits is caught
            // here and shown as a short toast.
            Toast.makeText(targetView.context, "点击异常(no action)", Toast.LENGTH_SHORT).show()
        }
    }

}
