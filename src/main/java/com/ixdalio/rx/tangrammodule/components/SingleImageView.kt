/*
 * Shows a Tangram cell as a single image. On bind it reads the cell's imgUrl param and its
 * optional style settings, adds a pixel corner radius to the URL as a query parameter, loads the
 * result through ImageUtils and then applies the chosen scale type. Clicks are routed to the cell
 * itself, and unbinding restores FIT_XY so a recycled view starts from the default.
 */
package com.ixdalio.rx.tangrammodule.components

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram.util.ImageUtils
import java.util.Locale
import org.json.JSONObject

class SingleImageView : AppCompatImageView,
    ITangramViewLifeCycle {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr)

    override fun cellInited(cell: BaseCell<*>) {
        setOnClickListener(cell)
    }

    override fun postBindView(cell: BaseCell<*>) {
        //获取图片url
        val url = cell.optStringParam("imgUrl")
        // These defaults stay when style is absent or is not a JSONObject, or when a key is
        // missing or unparsable; each such failure is swallowed.
        var scaleType = ScaleType.FIT_XY
        var radius = 0
        try {
            val style = cell.optParam("style") as JSONObject
            // The inner try stops a missing or odd scaleType from skipping the cornerRadius
            // parsing below.
            try {
                val obj = style["scaleType"]
                val str: String = obj.toString().lowercase(Locale.ROOT)
                // Compares the lowercased style value with the lowercased enum names, so
                // "center_crop" or "CENTER_CROP" selects CENTER_CROP; a value with no match leaves
                // FIT_XY.
                if (str == ScaleType.MATRIX.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.MATRIX
                } else if (str == ScaleType.FIT_XY.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.FIT_XY
                } else if (str == ScaleType.FIT_START.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.FIT_START
                } else if (str == ScaleType.FIT_CENTER.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.FIT_CENTER
                } else if (str == ScaleType.FIT_END.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.FIT_END
                } else if (str == ScaleType.CENTER.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.CENTER
                } else if (str == ScaleType.CENTER_CROP.toString().lowercase(Locale.ROOT)) {
                    scaleType = ScaleType.CENTER_CROP
                } else if (str == ScaleType.CENTER_INSIDE.toString()
                        .lowercase(Locale.ROOT)
                ) {
                    scaleType = ScaleType.CENTER_INSIDE
                }
            } catch (e: Exception) {
            }
            // A missing key throws from JSONObject.get, and a non-integer such as "8.5" fails
            // toInt; both land in the outer catch and keep radius at 0.
            val radiusStr = style["cornerRadius"].toString()
            if (!TextUtils.isEmpty(radiusStr)) {
                radius = radiusStr.toInt()
            }
        } catch (e: Exception) {
        }
        // The radius is given in dp and sent in pixels: cornerRadius 8 at density 2.0 appends
        // cornerRadius=16, and 0 still appends cornerRadius=0.
        val uri = Uri.parse(url)
        val imgUrl = uri
            .buildUpon()
            .appendQueryParameter("cornerRadius",
                (radius * context.resources.displayMetrics.density).toInt().toString())
            .build()
            .toString()
        ImageUtils.doLoadImageUrl(this, imgUrl)
        setScaleType(scaleType)
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        setScaleType(ScaleType.FIT_XY)
    }
}
