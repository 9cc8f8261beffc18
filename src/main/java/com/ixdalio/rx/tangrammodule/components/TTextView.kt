/*
 * Binds a Tangram cell to a title text with an optional background colour or image, laid out from
 * the cell's params. Each constructor inflates the view binding, so it is ready before Tangram
 * calls cellInited or postBindView. postBindView first resets the background, then applies
 * gravity, background, text size and text colour. Each of these sits in its own guarded block, so
 * one bad value falls back to its default and the rest still apply. Clicks go to the cell, and
 * unbinding clears the background image.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixdalio.rx.tangrammodule.databinding.TextViewLayoutBinding
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class TTextView : FrameLayout, ITangramViewLifeCycle {

    private var _binding: TextViewLayoutBinding? = null
    /**
     * Throws if read before initView has run.
     */
    private val binding get() = _binding!!

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        initView()
    }

    private fun initView() {
        _binding = TextViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val title = cell.optStringParam("title")
        binding.title.text = title

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // This is the default alignment. "right" and "center" below match case-insensitively, and
        // any other value, including null, keeps start.
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        try {
            val gravity = cell.optStringParam("gravity")
            if ("right".equals(gravity, true)) {
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            } else if ("center".equals(gravity, true)) {
                params.gravity = Gravity.CENTER
            }
        } catch (e: Exception) {
        }

        binding.layout_2.layoutParams = params

        // Clears the previous cell's background first, because the view may be recycled between
        // cells.
        binding.backgroundImage.setImageDrawable(null)
        binding.backgroundImage.visibility = GONE
        binding.title.setBackgroundColor(Color.TRANSPARENT)

        try {
            // A null background throws at !! and a bad colour such as "#zz" throws from
            // parseColor; both are caught, leaving a transparent title and a hidden image. Values
            // that start with neither "#" nor "http" are ignored.
            val backgroundVal = cell.optStringParam("background")!!
            if (backgroundVal.startsWith("#")) {
                binding.title.setBackgroundColor(Color.parseColor(backgroundVal))
                binding.backgroundImage.visibility = GONE
            } else if (backgroundVal.startsWith("http", true)) {
                ImageUtils.doLoadImageUrl(binding.backgroundImage, backgroundVal)
                binding.backgroundImage.visibility = VISIBLE
            }
        } catch (e: Exception) {
        }

        // textSize and textColor each have their own try, so a missing size still lets the colour
        // apply.
        var textSize = 14.0f
        var textColor = "#000000"

        try {
            val style = cell.optParam("style") as JSONObject
            try {
                val sizeStr = style["textSize"].toString()
                if (!TextUtils.isEmpty(sizeStr)) {
                    textSize = sizeStr.toFloat()
                }
            } catch (e: Exception) {
            }
            try {
                val colorStr = style["textColor"].toString()
                if (!TextUtils.isEmpty(colorStr)) {
                    textColor = colorStr
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        // The TextView textSize setter takes sp, so a style value of "16" gives 16sp.
        binding.title.textSize = textSize
        // A textColor that parseColor rejects falls back to black rather than failing the bind.
        binding.title.setTextColor(try { Color.parseColor(textColor) } catch (e: IllegalArgumentException) { Color.BLACK })
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        binding.backgroundImage.setImageDrawable(null)
        binding.backgroundImage.visibility = GONE
    }

    override fun cellInited(cell: BaseCell<*>?) {
        setOnClickListener(cell)
    }
}
