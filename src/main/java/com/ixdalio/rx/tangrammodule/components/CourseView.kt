/*
 * Shows a course item: a cover image with rounded corners, plus title, price and count texts taken
 * as strings from the cell. `cellInited` makes the cell the click handler; `postBindView` sets the
 * texts, reads optional `style` values over fixed defaults, then sizes the cover's corners and
 * loads the image. Style lookups use `as?` and `?.`, so a missing or non-object `style` yields
 * null and every field keeps its default without throwing. Each key sits in its own try, so one
 * malformed value affects only that field.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ixdalio.rx.tangrammodule.databinding.CourseViewLayoutBinding
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class CourseView : FrameLayout, ITangramViewLifeCycle {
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

    private var _binding: CourseViewLayoutBinding? = null
    /**
     * Non-null once any constructor has run, since each calls `initView`.
     */
    private val binding get() = _binding!!

    private fun initView() {
        _binding = CourseViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(cell as View.OnClickListener?)
    }

    override fun postBindView(cell: BaseCell<*>) {
        // The image URL is read here but loaded only after the cover's corner radius is set below.
        val imgUrl = cell.optStringParam("imgUrl")
        val title = cell.optStringParam("title")
        binding.title.text = title

        val price = cell.optStringParam("price")
        binding.price.text = price

        val count = cell.optStringParam("count")
        binding.count.text = count


        // Defaults: square cover (radius 0), title 14 sp, price and count 13 sp, all black.
        var coverCornerRadius = 0;
        var titleTextSize = 14F;
        var priceTextSize = 13F;
        var countTextSize = 13F;

        var titleTextColor = "#000000";
        var priceTextColor = "#000000";
        var countTextColor = "#000000";
        try {
            val style = cell.optParam("style") as? JSONObject
            try {
                // The receiver of `run` may be null; `TextUtils.isEmpty(null)` is true, so a
                // missing key keeps the default. "8" gives 8, while "8.5" makes `toInt` throw and
                // leaves the radius at 0.
                style?.get("coverCornerRadius")?.toString().run {
                    coverCornerRadius =
                        if (TextUtils.isEmpty(this)) coverCornerRadius else this?.toInt()
                            ?: coverCornerRadius
                }
            } catch (e: Exception) {
            }


            try {
                style?.get("titleTextSize")?.toString().run {
                    // Same pattern as the radius, but with `toFloat`, so "15.5" is accepted as
                    // 15.5 sp.
                    titleTextSize = if (TextUtils.isEmpty(this)) titleTextSize else this?.toFloat()
                        ?: titleTextSize
                }
            } catch (e: Exception) {
            }

            try {
                style?.get("priceTextSize")?.toString().run {
                    priceTextSize = if (TextUtils.isEmpty(this)) priceTextSize else this?.toFloat()
                        ?: priceTextSize
                }
            } catch (e: Exception) {
            }
            try {
                style?.get("countTextSize")?.toString().run {
                    countTextSize = if (TextUtils.isEmpty(this)) countTextSize else this?.toFloat()
                        ?: countTextSize
                }
            } catch (e: Exception) {
            }

            try {
                // An empty or missing `titleTextColor` yields "#000000"; otherwise the raw string
                // is kept and checked only when it is parsed below.
                titleTextColor = style?.get("titleTextColor")?.toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this ?: "#000000"
                }
            } catch (e: Exception) {
            }
            try {
                priceTextColor = style?.get("priceTextColor")?.toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this ?: "#000000"
                }
            } catch (e: Exception) {
            }
            try {
                countTextColor = style?.get("countTextColor")?.toString().run {
                    if (TextUtils.isEmpty(this)) "#000000" else this ?: "#000000"
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        // The radius is given in dp and converted to pixels by screen density; for example, 8 on a
        // density of 2.0 passes 16f.
        binding.cover.setCornerRadius(coverCornerRadius * context.resources.displayMetrics.density)
        // Loaded after the radius is set, so the image is drawn with the current cell's corners.
        ImageUtils.doLoadImageUrl(binding.cover, imgUrl)


        binding.title.textSize = titleTextSize
        // A colour string that `Color.parseColor` rejects falls back to black; the same rule
        // applies to price and count.
        binding.title.setTextColor(try { Color.parseColor(titleTextColor) } catch (e: IllegalArgumentException) { Color.BLACK })

        binding.price.textSize = priceTextSize
        binding.price.setTextColor(try { Color.parseColor(priceTextColor) } catch (e: IllegalArgumentException) { Color.BLACK })

        binding.count.textSize = countTextSize
        binding.count.setTextColor(try { Color.parseColor(countTextColor) } catch (e: IllegalArgumentException) { Color.BLACK })


    }

    /**
     * Nothing is held per cell, so unbinding needs no cleanup.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
    }
}
