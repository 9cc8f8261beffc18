/*
 * Supplies a view pager with a selected-course page at index 0 and an exam page at index 1, while
 * the page count and tab titles both come from the titles list.
 */
package com.ixdalio.planmodulekotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.ixdalio.planmodulekotlin.fragment.ExamFragment
import com.ixdalio.planmodulekotlin.fragment.SelectedCourseFragment

import java.util.ArrayList

class PlanDetailPageAdapter(fm: FragmentManager, private var titles: ArrayList<String>): FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Any position other than 0 or 1 returns this plain Fragment, so titles beyond the second
        // get blank pages.
        var fragment = Fragment()
        when(position) {
            0 -> fragment = SelectedCourseFragment.newInstance()
            1 -> fragment = ExamFragment.newInstance("")
        }
        return fragment
    }

    /**
     * The count follows the titles list, not the two pages built above.
     */
    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
