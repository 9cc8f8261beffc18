/*
 * Renders a Tangram topic cell as a title, a count and an optional rounded image. Sizes, colors,
 * corner radii and a two-color gradient background come from the cell's style object. postBindView
 * first rebuilds the title and count constraints for one of two arrangements, chosen by whether
 * imgUrl is empty. It then reads each style key in its own try block with a fallback and finally
 * applies the values to the views. Each constructor inflates the layout once, and the cell itself
 * handles clicks once it is initialized.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixdalio.rx.tangrammodule.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONObject

class TopicView : FrameLayout, ITangramViewLifeCycle {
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
        inflate(context, R.layout.topic_view_layout, this)
    }

    override fun postBindView(cell: BaseCell<*>) {
        val title: String = cell.optStringParam("title")
        val imgUrl: String = cell.optStringParam("imgUrl")
        val count: String = cell.optStringParam("count")
        val titleView: TextView = findViewById(R.id.title)
        titleView.text = title
        val countView: TextView = findViewById(R.id.count)
        countView.text = count

        // Without an image, the image is GONE and the title is a single line, centered vertically
        // between the image and the count. The count sits vertically centered at the row's end.
        // Every bind replaces the LayoutParams, so a recycled view never keeps constraints from
        // its previous cell.
        if (TextUtils.isEmpty(imgUrl)) {
            findViewById<CornerImageView>(R.id.image).visibility = View.GONE
            findViewById<TextView>(R.id.title).setLines(1)
            var layoutParams: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // The image is GONE, so ConstraintLayout treats it as zero-sized and the title starts
            // at its position.
            layoutParams.startToEnd = R.id.image
            layoutParams.endToStart = R.id.count
            // getDimension returns pixels, which are truncated to Int, and the same margin applies
            // on all four sides.
            layoutParams.setMargins(
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt()
            )
            findViewById<TextView>(R.id.title).layoutParams = layoutParams
            layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.setMargins(
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt()
            )
            findViewById<TextView>(R.id.count).layoutParams = layoutParams
        } else {
            // With an image, the title gets two lines at the top right of the image, and the count
            // is anchored to the bottom, also right of the image.
            findViewById<CornerImageView>(R.id.image).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title).setLines(2)
            var layoutParams: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToEnd = R.id.image
            layoutParams.setMargins(
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt()
            )
            findViewById<TextView>(R.id.title).layoutParams = layoutParams
            layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.startToEnd = R.id.image
            layoutParams.setMargins(
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt(),
                context.resources.getDimension(R.dimen.topic_margin).toInt()
            )
            findViewById<TextView>(R.id.count).layoutParams = layoutParams


        }

        // These defaults apply when style or a key is missing: title size 14, count size 13, both
        // colors black, square corners and no gradient.
        var titleSize = 14f
        var titleColor = "#000000"
        var countSize = 13f
        var countColor = "#000000"
        var startColor = ""
        var endColor = ""
        var cornerRadius = 0;
        var imgCornerRadius = 0;

        try {
            // If style is absent or is not a JSONObject, the cast throws. The outer catch then
            // skips every key and all the defaults above stay.
            val style = cell.optParam("style") as JSONObject

            // Each key has its own try block, so one bad value resets only that setting. For
            // example, titleTextSize "abc" keeps 14 while titleTextColor is still read.
            try {
                val titleSizeText = style.get("titleTextSize").toString()
                if (!TextUtils.isEmpty(titleSizeText)) {
                    titleSize = titleSizeText.toFloat()
                }
            } catch (e: Exception) {

            }

            try {
                titleColor = style.get("titleTextColor").toString()
                if (TextUtils.isEmpty(titleColor)) {
                    titleColor = "#000000"
                }
            } catch (e: Exception) {
                titleColor = "#000000"

            }

            try {
                // Radii are whole numbers in dp, multiplied by screen density later. A decimal
                // such as "4.5" fails toInt() and gives 0.
                val imgCornerRadiusText = style.get("imgCornerRadius").toString()
                if (!TextUtils.isEmpty(imgCornerRadiusText)) {
                    imgCornerRadius = imgCornerRadiusText.toInt()
                }else{
                    imgCornerRadius = 0
                }
            } catch (e: Exception) {
                imgCornerRadius = 0
            }

            try {
                val cornerRadiusText = style.get("cornerRadius").toString()
                if (!TextUtils.isEmpty(cornerRadiusText)) {
                    cornerRadius = cornerRadiusText.toInt()
                }else{
                    cornerRadius = 0
                }
            } catch (e: Exception) {
                cornerRadius = 0
            }


            try {
                // JSONObject.get throws for a missing key, which leaves the color empty and turns
                // off the gradient. A JSON null becomes the text "null", which the parse check
                // below rejects.
                startColor = style.get("startBgColor").toString()
                if (TextUtils.isEmpty(startColor)) {
                    startColor = ""
                }
            } catch (e: Exception) {
                startColor = ""
            }

            try {
                endColor = style.get("endBgColor").toString()
                if (TextUtils.isEmpty(endColor)) {
                    endColor = ""
                }
            } catch (e: Exception) {
                endColor = ""
            }


            try {
                val countSizeText = style.get("countTextSize").toString()
                if (!TextUtils.isEmpty(countSizeText)) {
                    countSize = countSizeText.toFloat()
                }
            } catch (e: Exception) {

            }


            try {
                countColor = style.get("countTextColor").toString()
                if (TextUtils.isEmpty(countColor)) {
                    countColor = "#000000"
                }
            } catch (e: Exception) {
                countColor = "#000000"

            }
        } catch (e: Exception) {

        }

        // The gradient needs both colors. Blank or unparsable values count as absent, and then the
        // background is left untouched.
        if (!startColor.isNullOrBlank() && !endColor.isNullOrBlank()
            && runCatching { Color.parseColor(startColor); Color.parseColor(endColor) }.isSuccess) {
            // For example, startBgColor #FFFFFF, endBgColor #000000 and cornerRadius 8 on a
            // 2.0-density screen give a white-to-black vertical fill with 16px corners.
            val drawable = GradientDrawable()
            //设置渐变的颜色列表,setColors至少需要两种颜色
            drawable.setColors(intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))
            //设置圆角大小
            drawable.cornerRadius = cornerRadius * context.resources.displayMetrics.density
            //渐变的方向
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            //渐变的类型：线性渐变、径向渐变、扫描线渐变
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            // The drawable is assigned to the FrameLayout itself, so the gradient and its corners
            // sit behind the image, title and count.
            background = drawable
        }

        // The radius is converted from dp to pixels, so imgCornerRadius 6 at density 3.0 gives
        // 18px.
        findViewById<CornerImageView>(R.id.image).setCornerRadius(imgCornerRadius * context.resources.displayMetrics.density)
        // This runs even when imgUrl is empty, in which case the image is already GONE.
        ImageUtils.doLoadImageUrl(findViewById(R.id.image), imgUrl)
        findViewById<TextView>(R.id.title).textSize = titleSize
        // An unparsable color falls back to black instead of throwing out of the bind.
        findViewById<TextView>(R.id.title).setTextColor(try { Color.parseColor(titleColor) } catch (e: Exception) { Color.parseColor("#000000") })



        findViewById<TextView>(R.id.count).textSize = countSize
        findViewById<TextView>(R.id.count).setTextColor(try { Color.parseColor(countColor) } catch (e: Exception) { Color.parseColor("#000000") })


    }

    /**
     * The cell itself is registered as the click listener.
     */
    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(cell)
    }

    /**
     * Nothing is released on unbind, because the next bind reassigns the text, constraints, sizes,
     * colors and image.
     */
    override fun postUnBindView(cell: BaseCell<*>) {
    }
}
