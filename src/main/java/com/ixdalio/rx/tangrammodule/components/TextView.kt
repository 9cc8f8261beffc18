/*
 * Renders a Tangram cell as one title label whose text, alignment, background and text style come
 * from the cell's parameters. Each constructor inflates the layout once. postBindView resets the
 * views to defaults and then reapplies each parameter, so a recycled view keeps nothing from its
 * last cell. The cell itself handles clicks once it is initialized.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.ixdalio.rx.tangrammodule.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class TextView : FrameLayout, ITangramViewLifeCycle {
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

    private fun initView() {
        inflate(context, R.layout.text_view_layout, this)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val title: String = cell.optStringParam("title")
        val titleView: android.widget.TextView = findViewById(R.id.title)
        titleView.text = title

        // The default is start-aligned and vertically centered. A gravity of "Right" (any case)
        // gives END|CENTER_VERTICAL, and any other unknown value keeps the default.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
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
        // The layout's parent reads these params, so the gravity places the whole inner layout and
        // not the text inside it.
        val layout: RelativeLayout = findViewById<RelativeLayout>(R.id.layout)
        layout.layoutParams = params

        val backgroundImageView: ImageView = findViewById(R.id.background_image)
        // The image and label color are reset before background is read, so a recycled view starts
        // blank.
        backgroundImageView.setImageDrawable(null)
        backgroundImageView.visibility = View.GONE

        val titleTextView: android.widget.TextView = findViewById(R.id.title)
        titleTextView.setBackgroundColor(Color.TRANSPARENT)

        // A value starting with # sets the label color, and one starting with http (any case) is
        // loaded as the image. Anything else, or a color that fails to parse, keeps the reset
        // state.
        try {
            val background = cell.optStringParam("background")
            if (background.startsWith("#")) {
                titleTextView.setBackgroundColor(Color.parseColor(background))
                val backgroundImageView: ImageView = findViewById(R.id.background_image)
                backgroundImageView.visibility = View.GONE
            } else if (background.startsWith("http", true)) {
                ImageUtils.doLoadImageUrl(findViewById(R.id.background_image), background)
                val backgroundImageView: ImageView = findViewById(R.id.background_image)
                backgroundImageView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }

        // These defaults hold when style is missing or is not a JSONObject, because the cast then
        // throws. The inner try lets a bad textSize still reach textColor, so
        // {"textColor":"#FF0000"} gives 14sp red text.
        var textSize = 14f
        var textColor = "#000000"
        try {
            val style = cell.optParam("style") as JSONObject
            try {
                val textSizeText = style.get("textSize").toString()
                if (!TextUtils.isEmpty(textSizeText)) {
                    textSize = textSizeText.toFloat()
                }
            } catch (e: Exception) {

            }
            val textColorText = style.get("textColor").toString()
            if (!TextUtils.isEmpty(textColorText)) {
                textColor = textColorText
            }

        } catch (e: Exception) {

        }

        findViewById<android.widget.TextView>(R.id.title).textSize = textSize
        // An invalid color string falls back to black instead of throwing out of the bind.
        findViewById<android.widget.TextView>(R.id.title).setTextColor(try { Color.parseColor(textColor) } catch (e: IllegalArgumentException) { Color.BLACK })
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        findViewById<ImageView>(R.id.background_image).setImageDrawable(null)
        findViewById<ImageView>(R.id.background_image).visibility = View.GONE
    }

    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(cell)
    }
}
