/*
 * Shows one full-screen guide image per page. The page holding R.drawable.guide3 is the only one
 * that reacts to taps: it stores the guide status as true, opens MainActivity and finishes the
 * host activity.
 */
package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixdalio.qx.R
import com.ixdalio.rx.utils.PreferenceUtils

class GuideFragment @JvmOverloads constructor(res: Int = 0) : Fragment() {
    // The image id is kept in the arguments, so that a page that the system recreates (through the
    // no-argument constructor) shows its image again.
    init {
        arguments = Bundle().apply { putInt("res", res) }
    }

    /**
     * Falls back to 0 when no arguments are set.
     */
    private val res: Int get() = arguments?.getInt("res") ?: 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageResource(res)

            // FIT_XY stretches the image over the whole view, ignoring its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
            if (res == R.drawable.guide3) {
                setOnClickListener {
                    // The status is saved before navigating, and the host activity is finished so
                    // that back does not return to the guide.
                    PreferenceUtils(activity as Context).saveGuideStatus(true)
                    //进去首页
                    startActivity(Intent(activity as Context, MainActivity::class.java))
                    requireActivity().finish()
                }
            }
        }
    }
}
