package com.ixdalio.rx.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.qx.R

/**
 * The guide shown on first start: three pages; tapping the last one marks the guide as seen and
 * opens the main tabs (see [GuideFragment]).
 */
class GuideActivity : AppCompatActivity() {

    private val pages = intArrayOf(R.drawable.guide1, R.drawable.guide2, R.drawable.guide3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager is the whole screen; activity_guide is the first version's guide layout.
        setContentView(ViewPager2(this).apply {
            id = R.id.guide_vp
            adapter = object : FragmentStateAdapter(this@GuideActivity) {
                override fun getItemCount(): Int = pages.size
                override fun createFragment(position: Int): Fragment = GuideFragment(pages[position])
            }
        })
    }
}
