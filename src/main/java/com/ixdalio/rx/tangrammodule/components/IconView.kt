/*
 * Shows an image with a caption for a Tangram cell. `cellInited` makes the cell the click handler,
 * and `postBindView` sets the caption, loads `imgUrl`, then applies an optional `style` with text
 * size and colour over defaults of 14 sp and black.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixdalio.rx.tangrammodule.databinding.IconViewLayoutBinding
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class IconView : FrameLayout, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private var _binding: IconViewLayoutBinding? = null
    private val binding get() = _binding!!

    private fun initView() {
        _binding = IconViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(cell as View.OnClickListener?)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val title = cell.optStringParam("title")
        val url = cell.optStringParam("imgUrl")
        binding.textView.text = title
        // Loaded on every bind, so a recycled view gets the new cell's image.
        ImageUtils.doLoadImageUrl(binding.imageView, url)
        var textSize: Float = 14F
        var textColor: String = "#000000"
        try {
            // `as?` gives null for a missing or non-object `style`, so both lookups below yield
            // null and the defaults stay.
            val style = cell.optParam("style") as? JSONObject
            try {
                // "16" gives 16 sp; a non-numeric value makes `toFloat` throw, and the catch keeps
                // 14.
                textSize = style?.get("textSize")?.toString().run {
                    if (TextUtils.isEmpty(this)) textSize else this?.toFloat() ?: textSize
                }
            } catch (e: Exception) {
            }
            // Not in its own try: when `style` exists without `textColor`, `get` throws into the
            // outer catch before assignment, so the colour stays black and the size already read
            // is kept.
            textColor = style?.get("textColor")?.toString().run {
                if (TextUtils.isEmpty(this)) "#000000" else this ?: "#000000"
            }
        } catch (e: Exception) {
        }
        binding.textView.textSize = textSize
        // A colour string that `Color.parseColor` rejects falls back to black instead of failing
        // the bind.
        binding.textView.setTextColor(try { Color.parseColor(textColor) } catch (e: IllegalArgumentException) { Color.BLACK })
    }

    override fun postUnBindView(cell: BaseCell<*>) {

    }
}
