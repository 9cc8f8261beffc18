/*
 * Shows the user's downloads in a three-tab pager, lets them toggle an edit mode, shows an
 * optional banner ad, and opens finished items. The title button's text holds the edit-mode state.
 * Each tap flips that text and broadcasts EDIT_ACTION, and the list fragments read the state back
 * through editStatus. Taps on items come back through onListFragmentInteraction, which sends each
 * item to a player or a course page according to its type.
 */
package com.ixdalio.rx.download

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.planmodulekotlin.activity.CourseDetailActivity
import com.ixdalio.planmodulekotlin.utils.ProgressUtil
import com.ixdalio.qx.databinding.ActivityDownloadBinding
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.activity.TaoCourseDownVideoActivity
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.planmodule.utils.DisplayUtil
import com.ixdalio.rx.utils.UserManager
import com.google.android.material.tabs.TabLayoutMediator
import com.leaf.library.StatusBarUtil
import com.jallevo.app.rx.base.image.BaseImage

class DownloadActivity : AppCompatActivity(),DownloadFragment.OnListFragmentInteractionListener {
    companion object {
        /**
         * Action of the bare broadcast sent on every tap of the edit button.
         */
        const val EDIT_ACTION="EDIT_ACTION"
    }
    private lateinit var binding: ActivityDownloadBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadBinding.inflate(layoutInflater)

        setContentView(binding.root)
        StatusBarUtil.setGradientColor(this, binding.appBar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        binding.commonTitleLayout.commonTitleTv.text = "下载管理"
        binding.commonTitleLayout.nextButton.apply {
            visibility = View.VISIBLE
            text = "删除"
            setOnClickListener {
                // The label is the only record of edit mode: "删除" means not editing and "完成" means
                // editing, so both this toggle and editStatus compare against the same literal.
                if (binding.commonTitleLayout.nextButton.text == "删除") {
                    binding.commonTitleLayout.nextButton.text = "完成"
                } else {
                    binding.commonTitleLayout.nextButton.text = "删除"
                }
                // Sent after the label flips, so a receiver that calls editStatus already sees the
                // new mode.
                context.sendBroadcast(Intent(EDIT_ACTION))
            }
        }
        ProgressUtil.dealwifi(binding.wifiLayout.root, this, UserManager.getLoginName())

        val adapter =DownPagerAdapter()

        binding.myPager.adapter = adapter
        // Each tab takes its title from the adapter by the same position, so tab order follows
        // titles.
        TabLayoutMediator(binding.downloadTabLayout, binding.myPager) { tab, pos ->
            tab.text = adapter.getPageTitle(pos)
        }.attach()

        // The banner appears only if at least one download ad exists, and only the first one is
        // used.
        if (AdsUtil.downloadAd.isNotEmpty()) {

            val width = DisplayUtil.getScreenWidth(this)
            val layoutParams = binding.adIv.layoutParams as LinearLayout.LayoutParams
            // The height is one fifth of the screen width, so a 1080 px screen gives a 216 px
            // strip. The cast requires the view's parent to be a LinearLayout.
            layoutParams.height = width / 5
            binding.adIv.layoutParams = layoutParams
            binding.adIv.visibility = View.VISIBLE
            val ad = AdsUtil.downloadAd[0]
            val url = ad.imageUrl
            BaseImage.showImage(url, binding.adIv)
            binding.adIv.setOnClickListener {
                WelcomeActivity.adClick(ad, this)
            }
        }

        WelcomeActivity.getAdByNet(this)


    }

    override fun onListFragmentInteraction(item: DownloadItem) {
        // Only items with status 3 respond to a tap. A null or blank type opens the video screen.
        // Any other type opens course details, but only if the user is logged in; otherwise
        // nothing happens.
        if (item.status == 3){
            if(item.type.isNullOrBlank()){
                TaoCourseDownVideoActivity.start(this,item)
            }else {
                if (UserManager.isLogin(this)) {
                    val it = Intent(this, CourseDetailActivity::class.java)
                    it.putExtra("plan_id", item.pland_id)
                    it.putExtra("course_id", item.course_id)
                    it.putExtra("plan_name", item.type)
                    startActivity(it)
                }


            }
        }
    }
    override fun editStatus(): Boolean {
        // Returns true whenever the label is anything other than "删除".
        return binding.commonTitleLayout.nextButton.text != "删除"
    }

    private inner class DownPagerAdapter:FragmentStateAdapter(this@DownloadActivity){
        private  val titles= arrayOf("培训计划", "淘课", "下载中")

        /**
         * Each entry gives the class of its page, and createFragment builds a new instance of that
         * class on every call. Their order must match titles.
         */
        private  val fragment= arrayOf(TrainDownloadedFragment(),RxCourseDownloadedFragment(), DownloadFragment())

        override fun createFragment(position: Int): Fragment {
           // Needs a no-argument constructor on each fragment class. A position outside 0..2
           // throws.
           return fragment[position].javaClass.getDeclaredConstructor().newInstance()
        }

        override fun getItemCount(): Int {
           // The count comes from titles, so titles and fragment must have equal lengths.
           return titles.size
        }

        fun getPageTitle(position: Int):String{
            return titles[position]
        }

    }
}
