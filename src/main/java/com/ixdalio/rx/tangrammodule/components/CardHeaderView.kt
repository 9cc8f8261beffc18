/*
 * Renders a card header for a Tangram cell: a title, an optional leading icon, an optional right
 * item with its own text and icon, and a bottom line. The three constructors all inflate the
 * layout and record the title's starting gravity before any cell is bound. `cellInited` makes the
 * cell the click handler, and `postBindView` then reads the cell's params and applies them. Each
 * bind first hides the optional parts and then shows only what the current cell supplies, so a
 * recycled view does not keep the previous cell's icons. Style values start from fixed defaults
 * and are overwritten one key at a time, so one bad key leaves the others in effect.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdalio.rx.tangrammodule.databinding.CardHeaderViewBinding
import com.ixdalio.rx.tangrammodule.extensions.dip2px
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class CardHeaderView : FrameLayout, ITangramViewLifeCycle {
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

    private var _binding: CardHeaderViewBinding? = null
    /**
     * Throws if read before `initView`, but every constructor calls `initView`, so the binding is
     * set once construction finishes.
     */
    private val binding get() = _binding!!

    /** Title gravity as inflated, restored when a cell sets no gravity. */
    private var defaultTitleGravity: Int = Gravity.NO_GRAVITY

    private fun initView() {
        // `attachToRoot` is true, so the inflated layout becomes the single child of this
        // `FrameLayout`.
        _binding = CardHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Must run after inflation; read earlier, it would be `NO_GRAVITY` instead of the layout's
        // own value.
        defaultTitleGravity = binding.title.gravity
    }

    /**
     * `Color.parseColor` throws `IllegalArgumentException` for strings it cannot parse, such as
     * "#12" or "", and those give `Color.BLACK` instead of failing the bind.
     */
    private fun parseColorOrBlack(color: String): Int =
        try { Color.parseColor(color) } catch (e: IllegalArgumentException) { Color.BLACK }

    override fun cellInited(cell: BaseCell<*>) {
        // Requires the cell to implement `View.OnClickListener`; the cast hands click handling for
        // the whole header to the cell.
        setOnClickListener(cell as View.OnClickListener?)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val data = cell
        var imgUrl = data.optStringParam("imgUrl")
        // Hidden first on every bind, so a cell without `imgUrl` does not show an icon left from
        // an earlier cell.
        binding.icon.visibility = View.GONE
        if (imgUrl.isNotBlank()) {
            binding.icon.visibility = View.VISIBLE
            ImageUtils.doLoadImageUrl(binding.icon, imgUrl)

            val layoutParams = binding.title.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = dip2px(8)
        }
        val title = data.optStringParam("title")
        binding.title.text = title

        // The right item is hidden before its title is checked; only a non-blank `rightItemTitle`
        // shows it again.
        binding.rightItem.visibility = View.GONE
        binding.rightItem.visibility = View.GONE
        val rightItemTitle = data.optStringParam("rightItemTitle")
        if (rightItemTitle.isNotBlank()) {
            binding.itemTitle.text = rightItemTitle
            binding.rightItem.visibility = View.VISIBLE
        }

        val rightItemImgUrl = data.optStringParam("rightItemImgUrl")
        binding.itemIcon.visibility = View.GONE
        if (rightItemImgUrl.isNotBlank()) {
            binding.itemIcon.visibility = View.VISIBLE
            ImageUtils.doLoadImageUrl(binding.itemIcon, rightItemImgUrl)
        }

        // These defaults apply when `style` or a key is missing: title 20 sp, right item 14 sp,
        // black text, and a bottom line of height 0, which takes no space.
        var textSize: Float = 20F
        var textColor: String = "#000000"
        var itemTextSize: Float = 14F
        var itemTextColor: String = "#000000"
        var bottomLineHeight: Int = 0
        var bottomLineBgColor: String = "#000000"
        try {
            // A missing or non-object style throws here and skips every style field.
            val style = data.optParam("style") as JSONObject
            try {
                // `get` throws on a missing key and `toFloat` throws on text such as "big"; both
                // are caught and keep 20. For example, "18" gives 18f, and an empty string also
                // keeps 20.
                textSize = style.get("textSize").toString().run {
                    if (TextUtils.isEmpty(this)) textSize else this.toFloat()
                }
            } catch (e: Exception) {
            }
            try {
                textColor = style.get("textColor").toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this
                }
            } catch (e: Exception) {
            }


            try {
                itemTextSize = style.get("rightItemTextSize").toString().run {
                    if (TextUtils.isEmpty(this)) itemTextSize else this.toFloat()
                }
            } catch (e: Exception) {
            }
            try {
                itemTextColor = style.get("rightItemTextColor").toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this
                }
            } catch (e: Exception) {
            }


            try {
                // Parsed with `toInt`, so "1.5" throws and leaves the height at 0; the value is
                // used as raw pixels in the layout params below.
                bottomLineHeight = style.get("bottomLineHeight").toString().run {
                    if (TextUtils.isEmpty(this)) bottomLineHeight else this.toInt()
                }
            } catch (e: Exception) {
            }

            try {
                bottomLineBgColor = style.get("bottomLineBgColor").toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }

        // gravity comes from the cell params, not from style; any value other than right or
        // center restores the title's inflated gravity.
        val gravity = data.optStringParam("gravity")
        // The match ignores case, so "Right" and "RIGHT" both align the title to the end while
        // keeping it vertically centred.
        if ("right".equals(gravity, true)) {
            binding.title.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        } else if ("center".equals(gravity, true)) {
            binding.title.gravity = Gravity.CENTER
        } else {
            binding.title.gravity = defaultTitleGravity
        }

        // `TextView.setTextSize(float)` reads the value as sp, so a style `textSize` of 18 means
        // 18 sp.
        binding.title.textSize = textSize
        // Color strings that parseColor rejects fall back to black ("#000000").
        binding.title.setTextColor(parseColorOrBlack(textColor))

        binding.itemTitle.textSize = itemTextSize
        binding.itemTitle.setTextColor(parseColorOrBlack(itemTextColor))

        binding.bottomLine.setBackgroundColor(parseColorOrBlack(bottomLineBgColor))
        // The params object is assigned back so the new height is laid out; a height of 0
        // collapses the line even when a colour is set.
        val layoutParams = binding.bottomLine.layoutParams;
        layoutParams.height = bottomLineHeight;
        binding.bottomLine.layoutParams = layoutParams
    }

    /**
     * Nothing was allocated in `postBindView`, so there is nothing to release here.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
    }
}
