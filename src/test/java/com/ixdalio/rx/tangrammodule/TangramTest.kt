package com.ixdalio.rx.tangrammodule

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home feed's engine: server card data becomes list rows through the registered cells; a refused answer keeps what is shown. */
@RunWith(RobolectricTestRunner::class)
class TangramTest {

    private fun page(status: Int, vararg titles: String) =
        """{"status":$status,"message":"","cards":[{"type":"container-oneColumn","id":"c1","items":[""" +
            titles.joinToString(",") { """{"type":"CourseView","title":"$it","price":"1.00","count":"3"}""" } + "]}]}"

    @Test
    fun cardsBecomeRowsAndRefusedDataIsIgnored() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        val tangram = Tangram(list)
        tangram.load(page(0, "Java", "Kotlin"))
        assertEquals(2, list.adapter!!.itemCount)

        tangram.load(page(1, "other"))
        assertEquals(2, list.adapter!!.itemCount)
        tangram.onDestroy()
    }

    /** A header's gravity without a style object, and a text colour the parser refuses: the header still binds, aligned and in the default black. */
    @Test
    fun headersBindDespiteAMissingStyleOrAColourTheParserRefuses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        activity.setContentView(list)
        val tangram = Tangram(list)
        tangram.load("""{"status":0,"message":"","cards":[{"type":"container-oneColumn","id":"c1","items":[""" +
            """{"type":"CardHeaderView","title":"居中","gravity":"center"},""" +
            """{"type":"CardHeaderView","title":"短色","style":{"textColor":"#fff"}}]}]}""")
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        fun title(position: Int) = adapter.createViewHolder(list, adapter.getItemViewType(position))
            .also { adapter.bindViewHolder(it, position) }.itemView.findViewById<TextView>(R.id.title)
        assertEquals(Gravity.CENTER, title(0).gravity)
        assertEquals(Color.BLACK, title(1).currentTextColor)
        tangram.onDestroy()
    }
}
