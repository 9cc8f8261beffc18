/*
 * Supplies the five fixed pages of a ViewPager2, building a new fragment from each fragment
 * class's factory when a page is needed. The page order is decided only by the when in
 * createFragment.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ixdalio.app.livekit.cloudlivekit.view.fragment.ChatFragment
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.DescFragment
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.NoticeFragment
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.PaperFragment

class ViewPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {
    override fun createFragment(position: Int): Fragment {
        // Positions 2 and 3 both use PaperFragment with different factories, and position 0 falls
        // into else.
        return when (position) {
            2 -> PaperFragment.questionnaireInstance()
            3 -> PaperFragment.testInstance()
            1 -> ChatFragment.newInstance()
            4 -> NoticeFragment.newInstance()
            else -> DescFragment.newInstance()
        }
    }

    override fun getItemCount(): Int {
        // Positions above 4 are never requested, so else only ever receives 0.
        return 5;
    }
}
