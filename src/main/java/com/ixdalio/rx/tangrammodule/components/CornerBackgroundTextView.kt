/*
 * Shows a cell's title as text over a background that is either a colour or a remote image. It
 * also places its inner container using params built from the cell's optional height, gravity and
 * margin. `postBindView` resets the background image and the title colour before each bind, then
 * picks `bgColor` or `selectedBgColor` according to the cell's `selected` flag. A value starting
 * with "#" paints the title, rounded by `cornerRadius`; a value starting with "http" loads into
 * the background image. The `style` object adds text size, a normal or selected text colour, and
 * padding. `postUnBindView` clears the image so a recycled view starts empty.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ixdalio.rx.tangrammodule.databinding.TextViewLayoutBinding
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class CornerBackgroundTextView : FrameLayout, ITangramViewLifeCycle {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
    }

    private var _binding: TextViewLayoutBinding? = null
    /**
     * Non-null after any constructor, since each one calls `initView` before returning.
     */
    private val binding get() = _binding!!

    private fun initView() {
        _binding = TextViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val data = cell;
        val title = data.optStringParam("title")
        binding.title.text = title;
        // MATCH_PARENT for both sides; a nonzero layoutHeight replaces only the height, in
        // raw pixels.
        var lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        try {
            val layoutHeight = data.optIntParam("layoutHeight")
            if (layoutHeight != 0) {
                lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight)
            }
        } catch (e: Exception) {
        }

        // Start gravity, centred vertically, is the default; a missing or unrecognised `gravity`
        // value keeps it.
        lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        try {
            val gravity = data.optStringParam("gravity")
            if ("right".equals(gravity,true)) {
                lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            } else if ("center".equals(gravity,true)) {
                lp.gravity = Gravity.CENTER
            }
        } catch (e: Exception) {
        }

        try {
            // The array is read as top, right, bottom, left and reordered for `setMargins`; for
            // example, [4, 8, 4, 8] gives left 8, top 4, right 8, bottom 4. Any non-`Int` entry or
            // an array shorter than four throws before `setMargins` runs, so no margin is applied.
            val margin = data.optJsonArrayParam("margin")
            var top = margin[0] as Int
            var right = margin[1] as Int
            var bottom = margin[2] as Int
            var left = margin[3] as Int
            lp.setMargins(left, top, right, bottom);
        } catch (e: Exception) {
        }

        // The params are rebuilt and assigned on every bind, so size, gravity and margins never
        // carry over from a previous cell.
        binding.layout_2.layoutParams = lp;

        // Clears the image and the title background before choosing, so a cell whose colour
        // matches neither prefix shows a transparent title and no image.
        binding.backgroundImage.setImageDrawable(null)
        binding.backgroundImage.visibility = View.GONE
        binding.title.setBackgroundColor(Color.TRANSPARENT)
        try {
            val bgColor = data.optStringParam("bgColor")
            val selectedBgColor = data.optStringParam("selectedBgColor")
            // `selectedBgColor` replaces `bgColor` only when the cell is selected and that value
            // is non-blank; for example, selected with "" still uses `bgColor`.
            var curBgColor = bgColor;
            if (data.optBoolParam("selected")) {
                if (!selectedBgColor.isBlank()) {
                    curBgColor = selectedBgColor
                }
            }
            if (curBgColor.startsWith("#")) {
                // A flat colour is set first, so if building the rounded drawable throws, the
                // title still has the right colour without corners.
                binding.title.setBackgroundColor(Color.parseColor(curBgColor))

                try {
                    val cornerRadius = data.optDoubleParam("cornerRadius")
                    val shape = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // `GradientDrawable` takes the radius in pixels, so a `cornerRadius` of 6
                        // rounds each corner by 6 px at any density.
                        this.cornerRadius = cornerRadius.toFloat()
                        setColor(Color.parseColor(curBgColor))
                    }
                    binding.title.setBackground(shape)
                } catch (e: Exception) {
                }

                binding.backgroundImage.visibility = View.GONE
            } else if (curBgColor.startsWith("http", true)) {
                ImageUtils.doLoadImageUrl(binding.backgroundImage, curBgColor);
                binding.backgroundImage.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }

        // Defaults used when `style` is missing or a key fails: 14 sp and black.
        var textSize: Float = 14F
        var textColor = "#000000"
        try {
            // A `style` that is not a `JSONObject` throws here and skips text size, text colour
            // and padding together.
            val style = data.optParam("style") as JSONObject
            try {
                textSize = style.get("textSize").toString().run {
                    if (TextUtils.isEmpty(this)) textSize else this.toFloat()
                }
            } catch (e: Exception) {
            }

            try {
                // Both `textColor` and `selectedTextColor` must be present; if either is missing,
                // `get` throws and the colour stays black. The selected colour wins only when the
                // cell is selected and that colour is non-blank.
                var color = style.get("textColor").toString()
                val selectedColor = style.get("selectedTextColor").toString()
                val selected = data.optBoolParam("selected")
                if (selected && !selectedColor.isBlank()) {
                    color = selectedColor
                }
                if (!TextUtils.isEmpty(color)) {
                    textColor = color
                }
            } catch (e: Exception) {
            }

            // `getJSONArray` throws when `padding` is missing, and the outer catch keeps the size
            // and colour already read; the order is top, right, bottom, left, as with margins.
            val padding = style.getJSONArray("padding")
            var top = padding[0] as Int;
            var right = padding[1] as Int;
            var bottom = padding[2] as Int;
            var left = padding[3] as Int;
            binding.title.setPadding(left, top, right, bottom)

        } catch (e: Exception) {
        }

        binding.title.textSize = textSize
        try {
            // An unparseable colour string falls back to black here rather than failing the bind.
            binding.title.setTextColor(Color.parseColor(textColor))
        } catch (e: IllegalArgumentException) {
            binding.title.setTextColor(Color.BLACK)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // Clears the loaded image on unbind so the next cell bound to this view does not briefly
        // show it.
        binding.backgroundImage.setImageDrawable(null)
        binding.backgroundImage.visibility = View.GONE
    }

    override fun cellInited(cell: BaseCell<*>) {
        // Requires the cell to implement `View.OnClickListener`; it then handles clicks anywhere
        // on this view.
        setOnClickListener(cell as View.OnClickListener?)
    }
}
