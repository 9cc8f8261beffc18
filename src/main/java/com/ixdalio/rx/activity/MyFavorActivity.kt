/*
 * Shows the user's favourites in a ViewPager2 whose single course page is a MyFavorCourseFragment.
 * A title-bar button toggles a delete mode kept in the shared Constants.SHOW_DELETE flag. initData
 * and onBackPressed reset that flag to false, and each button press flips it along with the button
 * label before asking the course page to refresh its list. The activity reaches the live fragment
 * through MyFavorPageAdapter, which finds it by the tag that FragmentStateAdapter assigns.
 */
package com.ixdalio.rx.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdalio.qx.databinding.ActivityMyTopicBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.config.Constants
import com.ixdalio.rx.fragment.MyFavorCourseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyFavorActivity : BaseActivity() {
    private lateinit var binding: ActivityMyTopicBinding
    override fun getLayout(): View {
        binding = ActivityMyTopicBinding.inflate(layoutInflater)
        val root = binding.root
        return root
    }

    /**
     * Built with the activity, so the adapter already exists when initData attaches it to the
     * pager.
     */
    private val pageAdapter = MyFavorPageAdapter()

    override fun initData() {
        nextButton?.visibility = View.VISIBLE
        commonTitleTv?.text = "我的收藏"
        nextButton?.text = "删除"
        // Clears any delete mode left in the static flag, so this screen opens in browse mode.
        Constants.SHOW_DELETE = false

        binding.myPager.adapter = pageAdapter
        binding.myPager.offscreenPageLimit = 2
        // Tab labels come from the adapter's titles, so tabs and pages match in count and order.
        val mediator = TabLayoutMediator(binding.tabLayout, binding.myPager) { tab, position ->
            tab.text = pageAdapter.getPageTitle(position)
        }
        mediator.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    pageAdapter.myFavorCourseLoadData()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // The button's current label holds the mode state: one press enters delete mode, the next
        // leaves it, and the list is refreshed after either.
        nextButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (nextButton?.text == "删除") {
                    Constants.SHOW_DELETE = true
                    nextButton?.text = "完成"
                } else if (nextButton?.text ?: "" == "完成") {
                    Constants.SHOW_DELETE = false
                    nextButton?.text = "删除"
                }

                pageAdapter.myFavorCourseRefresh()
            }
        })

    }

    override fun onBackPressed() {
        if (Constants.SHOW_DELETE) {
            // Cleared before leaving so the static flag is false for whatever screen opens next.
            Constants.SHOW_DELETE = false
        }
        super.onBackPressed()
    }

    private inner class MyFavorPageAdapter : FragmentStateAdapter(this@MyFavorActivity) {

        private val titles = arrayOf("课程")

        /**
         * Built once with the adapter and handed out by createFragment. A pager restored after the
         * activity is recreated keeps its own fragments instead, so the helpers below look up the
         * one it shows.
         */
        private val fragments : List<Fragment> = arrayListOf<Fragment>(
            MyFavorCourseFragment()
        )

        fun myFavorCourseLoadData() {
            val fragmentAtIndex = fragmentAt(0)
            if (fragmentAtIndex is MyFavorCourseFragment) {
                fragmentAtIndex.loadData()
            }
        }

        fun myFavorCourseRefresh() {
            val fragmentAtIndex = fragmentAt(0)
            if (fragmentAtIndex is MyFavorCourseFragment) {
                fragmentAtIndex.refreshAdapter()
            }
        }

        /**
         * The titles array sets the page count, so fragments needs an entry at every index below
         * it.
         */
        override fun getItemCount(): Int {
            return titles.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * FragmentStateAdapter tags each fragment it adds as "f" plus its item id, and the default
         * item id equals the position, so position 0 looks up "f0". If nothing carries that tag
         * yet, the instance from the list is returned.
         */
        private fun fragmentAt(position: Int): Fragment {
            return supportFragmentManager.findFragmentByTag("f${getItemId(position)}")
                ?: fragments[position]
        }
    }
}
