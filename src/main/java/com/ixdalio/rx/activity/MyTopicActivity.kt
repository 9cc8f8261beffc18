/*
 * Shows the user's posts and comments on two ViewPager2 tabs, backed by MyTopicFragment and
 * MyTopicCommentsFragment. A title-bar button toggles a delete mode. Each press flips the shared
 * Constants.SHOW_DELETE flag and the button label, passes the new mode to the posts page through
 * showDelete, then refreshes the comments page's adapter. Selecting the comments tab triggers that
 * page's loadData. All of these calls go through MyTopicPageAdapter, which finds the fragment the
 * pager holds by tag before falling back to the instance it built.
 */
package com.ixdalio.rx.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdalio.qx.databinding.ActivityMyTopicBinding
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.config.Constants
import com.ixdalio.rx.fragment.MyTopicCommentsFragment
import com.ixdalio.rx.fragment.MyTopicFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyTopicActivity : BaseActivity() {
    private lateinit var binding: ActivityMyTopicBinding
    override fun getLayout(): View {
        binding = ActivityMyTopicBinding.inflate(layoutInflater)
        val root = binding.root
        return root
    }

    internal val myTopicPageAdapter = MyTopicPageAdapter()

    override fun initData() {
        commonTitleTv?.text = "我的帖子"
        Constants.SHOW_DELETE = false

        binding.myPager.adapter = myTopicPageAdapter
        // With two pages, a limit of 2 keeps both laid out, so the tag lookups in fragmentAt can
        // find either page whichever tab is showing.
        binding.myPager.offscreenPageLimit = 2

        val mediator = TabLayoutMediator(binding.tabLayout, binding.myPager) { tab, position ->
            tab.text = myTopicPageAdapter.getPageTitle(position)
        }
        mediator.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Index 1 is the comments page; selecting the posts tab triggers no load here.
                if (tab.position == 1) {
                    myTopicPageAdapter.myTopicCommentsLoadData()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        nextButton?.apply {
            visibility = View.VISIBLE
            text = "删除"
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (text == "删除") {
                        Constants.SHOW_DELETE = true
                        text = "完成"
                        myTopicPageAdapter.myTopicShowDelete(true)
                    } else if (text == "完成") {
                        Constants.SHOW_DELETE = false
                        text = "删除"
                        myTopicPageAdapter.myTopicShowDelete(false)
                    }

                    // Runs after both branches, so the comments list redraws against the flag
                    // value just set.
                    myTopicPageAdapter.myTopicCommentsRefresh()
                }
            })
        }

    }

    override fun onBackPressed() {
        if (Constants.SHOW_DELETE) {
            // Cleared before leaving so the static flag is false for whatever screen opens next.
            Constants.SHOW_DELETE = false
        }
        super.onBackPressed()
    }

    internal inner class MyTopicPageAdapter : FragmentStateAdapter(this@MyTopicActivity) {

        private val titles = arrayOf("我的帖子", "我的评论")

        private val fragments : List<Fragment> = arrayListOf<Fragment>(
            MyTopicFragment(),
            MyTopicCommentsFragment()
        )

        /**
         * Only the posts page at index 0 receives the mode as an argument; the comments page is
         * only refreshed.
         */
        fun myTopicShowDelete(show: Boolean) {
            val fragmentAtIndex = fragmentAt(0)
            if (fragmentAtIndex is MyTopicFragment) {
                fragmentAtIndex.showDelete(show)
            }
        }

        fun myTopicCommentsLoadData() {
            val fragmentAtIndex = fragmentAt(1)
            if (fragmentAtIndex is MyTopicCommentsFragment) {
                fragmentAtIndex.loadData()
            }
        }

        fun myTopicCommentsRefresh() {
            val fragmentAtIndex = fragmentAt(1)
            if (fragmentAtIndex is MyTopicCommentsFragment) {
                fragmentAtIndex.refreshAdapter()
            }
        }

        override fun getItemCount(): Int {
            return titles.size
        }

        /**
         * Hands out the prebuilt instances, so the list order must match titles.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * Uses the same "f" plus item id tag that FragmentStateAdapter assigns, e.g. "f1" for the
         * comments page. Falls back to the list instance when the pager has not added that page.
         */
        private fun fragmentAt(position: Int): Fragment {
            return supportFragmentManager.findFragmentByTag("f${getItemId(position)}")
                ?: fragments[position]
        }
    }

}
