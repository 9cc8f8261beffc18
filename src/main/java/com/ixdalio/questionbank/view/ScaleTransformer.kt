/*
 * Makes ViewPager pages shorter and fainter as they move away from the centre, so the current page
 * is full height and opaque while its neighbours look smaller and dimmer.
 */
package com.ixdalio.questionbank.view

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScaleTransformer : ViewPager.PageTransformer {

    companion object {
        private const val MIN_SCALEY = 0.85f
        private const val MIN_SCALEX = 0.9f
        private const val MIN_ALPHA = 0.8f
    }

    /**
     * position is 0 for the centred page and -1 or 1 for a page one full width to the left or
     * right.
     */
    override fun transformPage(page: View, position: Float) {
        // Pages more than one width away are held at the height and alpha reached at ±1.
        if (position < -1 || position > 1) {
            page.alpha = MIN_ALPHA
            page.scaleY = MIN_SCALEY
        } else if (position <= 1) {
            val scale = (1 - Math.abs(position)).coerceAtLeast(MIN_SCALEY)
            if (position < 0) {
                // Both branches give 1 minus 0.15 times the absolute position, so height falls
                // linearly from 1 at the centre to 0.85 at ±1.
                page.scaleY = 1 + 0.15f * position
            } else {
                page.scaleY = 1 - 0.15f * position
            }
            // scale stays above 0.85 only while the absolute position is under 0.15, so alpha
            // fades from 1 to 0.8 within that span; at 0.1, scale is 0.9 and alpha about 0.87.
            page.alpha = MIN_ALPHA + (scale - MIN_SCALEY) / (1 - MIN_SCALEY) * (1 - MIN_ALPHA)
        }
    }
}
