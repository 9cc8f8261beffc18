/*
 * Hosts the app's three-tab home screen: a ViewPager2 holds a home fragment, a course-category
 * fragment and a user fragment, and three radio buttons and the page callback keep each other in
 * sync. On creation it syncs configuration, registers a non-exported receiver for login and logout
 * broadcasts, and reports the current login name to analytics. It also shows a popup ad overlay
 * when cached ads exist and may open a user category dialog. On resume and on back it checks
 * progress for a logged-in user, and onDestroy unregisters the receiver only if isReg is still
 * set.
 */
package com.ixdalio.rx.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixdalio.adsmodule.AdsUtil
import com.ixdalio.face.BaiduFace
import com.ixdalio.planmodulekotlin.utils.ProgressUtil
import com.ixdalio.qx.databinding.ActivityMainBinding
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.RxApplication
import com.ixdalio.rx.adapter.AdAdapter
import com.ixdalio.rx.dialog.UserCategoryEntryDialog
import com.ixdalio.rx.fragment.CourseCategoryFragment
import com.ixdalio.rx.fragment.TaoCourseHomeFragment
import com.ixdalio.rx.fragment.UserFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.rx.scan.ScanManager
import com.ixdalio.planmodule.utils.DisplayUtil
import com.ixdalio.rx.utils.PreferenceUtils
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager
import com.leaf.library.StatusBarUtil

class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at zero
     * makes the first press always show the toast.
     */
    private var exitTime: Long = 0
    private lateinit var syncConfigChangeRecevier: SyncConfigChangeReceiver
    /**
     * True from registration in initData until onDestroy unregisters, so the receiver is
     * unregistered at most once.
     */
    private var isReg = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setTransparentForWindow(this)
        WelcomeActivity.initSyncConfig(this, false)
        initData()
        showUserCategory()
    }

    private fun showUserCategory() {
        if(UserCategory.isShowUserCategory(this))
            UserCategoryEntryDialog(this@MainActivity).showDialog()
    }

    private fun initData() {
        // The flag is set before registering, and onDestroy pairs it with a check that the
        // lateinit receiver is initialized.
        isReg = true
        syncConfigChangeRecevier = SyncConfigChangeReceiver()
        // Because the receiver is not exported, other apps cannot deliver these two actions to it.
        ContextCompat.registerReceiver(
            this,
            syncConfigChangeRecevier,
            IntentFilter().apply {
                addAction(SyncConfigChangeReceiver.LOGIN_ACTION)
                addAction(SyncConfigChangeReceiver.LOGOUT_ACTION)
            },
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // A null or empty login name is reported as an empty string, so analytics never receives
        // null here.
        if (TextUtils.isEmpty(UserManager.getLoginName())) {
            RXAnalyties.onLogIn(this, "")
        } else {
            RXAnalyties.onLogIn(this, UserManager.getLoginName())
        }
        // Each listener acts only when its button becomes checked, and it jumps without animation.
        // Positions 0, 1 and 2 follow the order of pageList in FragmentPagerAdapter.
        binding.homeRb.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding.fragmentContentVp.setCurrentItem(0, false)
            }
        }
        binding.courseCategory.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding.fragmentContentVp.setCurrentItem(1, false)
            }
        }
        binding.mineRb.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding.fragmentContentVp.setCurrentItem(2, false)
            }
        }
        val adapter = FragmentPagerAdapter()
        // With swiping disabled, pages change only through the radio buttons.
        binding.fragmentContentVp.isUserInputEnabled = false
        binding.fragmentContentVp.adapter = adapter
        // A limit of 4 is larger than the three pages, so every fragment stays alive off screen.
        binding.fragmentContentVp.offscreenPageLimit = 4
        binding.fragmentContentVp.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            private fun setupStatusBar(activity: MainActivity, view: View?) {
                view?.let {
                    StatusBarUtil.setGradientColor(activity, view)
                }
            }

            override fun onPageSelected(position: Int) {
                // createFragment returns the instance stored in pageList rather than building a
                // new one, so this check sees the same home fragment the pager shows.
                val fragment: Fragment = adapter.createFragment(position)
                if (fragment is TaoCourseHomeFragment) {
                    setupStatusBar(this@MainActivity, fragment.fragmentToolbar)
                }
                // Checking a button here fires its listener, which calls setCurrentItem for the
                // page that is already selected.
                when (position) {
                    0 -> binding.homeRb.isChecked = true
                    1 -> {
                        binding.courseCategory.isChecked = true
                    }

                    2 -> binding.mineRb.isChecked = true
                }
            }
        })
        showAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The lateinit check covers the case where onCreate did not reach initData. The isReg
            // check keeps a second call from unregistering again.
            if (::syncConfigChangeRecevier.isInitialized && isReg) {
                unregisterReceiver(syncConfigChangeRecevier)
                isReg = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one instance of each fragment when the adapter is created, and createFragment hands
     * back the stored one for a position.
     */
    inner class FragmentPagerAdapter : FragmentStateAdapter(this@MainActivity) {
        private val pageList =
            arrayListOf(
                TaoCourseHomeFragment.newInstance(),
                CourseCategoryFragment(),
                UserFragment()
            )

        override fun createFragment(position: Int): Fragment {
            return pageList[position]
        }

        override fun getItemCount(): Int {
            return pageList.size
        }

    }


    /**
     * Shows the overlay only when AdsUtil.homePopupAd has entries, and in every case it then
     * requests ads over the network.
     */
    private fun showAds() {
        if (AdsUtil.homePopupAd.isNotEmpty()) {
            binding.homeAds.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding.homeAds.adapter = AdAdapter(AdsUtil.homePopupAd).apply {
                setOnItemClickListener { _, adEntity ->
                    WelcomeActivity.adClick(adEntity, this@MainActivity)
                    binding.adRl.visibility = View.GONE
                }
            }
            // For example, a 1080 px screen minus 60 dp (180 px at density 3) gives a width of 900
            // and a height of 900 / 3 * 4 = 1200. Division happens first, so a width of 1000 gives
            // 333 * 4 = 1332.
            val width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 60)
            (binding.homeAds.layoutParams as RelativeLayout.LayoutParams).apply {
                this.width = width
                this.height = width / 3 * 4
                binding.homeAds.layoutParams = this
            }
            binding.closeAds.setOnClickListener { binding.adRl.visibility = View.GONE }
            binding.adRl.visibility = View.VISIBLE
            // The empty listener consumes taps on the overlay so they do not reach the views
            // beneath it.
            binding.adRl.setOnClickListener { }
        } else {
            binding.adRl.visibility = View.GONE
        }
        WelcomeActivity.getAdByNet(this)
    }

    override fun onResume() {
        super.onResume()
        checkProgress()
        Download.reset()
    }

    /**
     * On either action it clears the stored token and re-runs the config sync. On login it reports
     * the login name and saves a user title with an empty value; on logout it reports an empty
     * login name.
     */
    class SyncConfigChangeReceiver : BroadcastReceiver() {
        companion object {
            const val LOGIN_ACTION = "LOGIN_ACTION"
            const val LOGOUT_ACTION = "LOGOUT_ACTION"
        }

        override fun onReceive(context: Context, intent: Intent) {
            Log.i("Home", "[SyncConfigChangeReceiver]")
            PreferenceUtils(context).delToken()
            WelcomeActivity.initSyncConfig(context, false)
            if (LOGIN_ACTION == intent.action) {
                RXAnalyties.onLogIn(context, UserManager.getLoginName())
                // Every callback is empty, so the outcome of the save is ignored.
                ApiUser.saveUserTitle(context, UserManager.getUserId(), "", object : Network.OnResponseBaseListener {
                    override fun onSuccess() {
                    }

                    override fun onFailure(status: Int, message: String) {}

                    override fun onError(message: String) {}
                })
            } else {
                if (LOGOUT_ACTION == intent.action) {
                    RXAnalyties.onLogIn(context, "")
                }
            }
        }
    }


    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Only the down event of the back key is intercepted. For example, a press at 10000 ms
            // shows the toast and stores that time; a press at 12000 ms is within 3000 ms and goes
            // to super; a press at 14000 ms would show the toast again.
            if (System.currentTimeMillis() - exitTime > 3000) {
                exitTime = System.currentTimeMillis()
                ToastUtils.showToast(this, "再按一次就退出啦")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        checkProgress()
        // The task is moved to the back, and the quit flag and quit time are recorded in
        // RxApplication before the default handling runs.
        moveTaskToBack(false)
        RxApplication.isBack = true
        RxApplication.quitTime = System.currentTimeMillis()
        super.onBackPressed()
    }

    private fun checkProgress() {
        // Users with no login name are skipped.
        if (!TextUtils.isEmpty(UserManager.getLoginName())) {
            ProgressUtil.checkProgress(this@MainActivity, UserManager.getLoginName())
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results go to both helpers whatever the request code.
        ScanManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        BaiduFace.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
