/*
 * Shows a list of AdModel cards in a ViewPager that seems endless, with one dot per card and a
 * five-second auto-advance. setDataList stores the list and calls initUI, which rebuilds the dots,
 * adapter, page listener and handler. A single-thread scheduler runs SlideShowTask, which posts a
 * message to MyHandler, and the handler moves the pager forward one page on its own looper thread.
 * MyPageChangeListener maps each position back to a card with a modulo, recolours the dots and
 * pauses auto-advance while the user drags. destory stops the scheduler.
 */
package com.ixdalio.questionbank.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.adClick
import com.ixdalio.questionbank.utils.BannerUtils
import com.ixdalio.rx.network.ad.AdModel
import com.jallevo.app.rx.base.image.BaseImage
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class CardViewPager @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle)  {

    private val view: View
    /**
     * Non-null only while auto-advance is running; startPlay and stopPlay use its nullness as the
     * on/off state.
     */
    private var scheduledExecutorService: ScheduledExecutorService? = null
    /**
     * Holds one dot per card, in list order, so index i here matches card i.
     */
    private val dotViewsList = ArrayList<View>()
    /**
     * Replaced on every initUI call and null until setDataList first runs, in which case
     * SlideShowTask posts nothing.
     */
    private var handler: MyHandler? = null
    private var mList:List<AdModel> = ArrayList()
    /**
     * Kept so the next initUI can remove it before adding a fresh one, leaving one listener of
     * this kind on the pager.
     */
    private var pageChangeListener: MyPageChangeListener? = null

    /**
     * Does nothing if a scheduler already exists, so repeated calls never stack timers; the first
     * tick comes five seconds after the call, then one every five seconds.
     */
    private fun startPlay() {
        if(scheduledExecutorService== null){
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
            scheduledExecutorService?.scheduleAtFixedRate(SlideShowTask(), 5, 5, TimeUnit.SECONDS)
        }
    }

    private fun stopPlay() {
        // Shutting down stops further ticks, and clearing the field lets a later startPlay build a
        // new scheduler.
        scheduledExecutorService?.shutdown()
        scheduledExecutorService = null
    }

    init{
        view = LayoutInflater.from(context).inflate(R.layout.card_viewpager, this, true)

    }

    /**
     * Called from setDataList each time the list changes, and rebuilds everything that depends on
     * mList.
     */
    private fun initUI(context: Context) {
        // Edit mode is skipped so the layout preview starts no background thread.
        if (!isInEditMode) {
            if(isAutoPlay){
                startPlay()
            }else{
                stopPlay()
            }
        }
        val dotLayout = view.findViewById<LinearLayout>(R.id.dotLayout)
        dotLayout.removeAllViews()
        dotViewsList.clear()

        // Dots are rebuilt from scratch, so their count always equals mList.size.
        repeat(mList.size){
            val dotView = ImageView(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = dip2px(context, 2f)
            params.rightMargin = dip2px(context, 2f)
            dotLayout.addView(dotView, params)
            dotViewsList.add(dotView)
        }
        // Dot 0 starts highlighted because the pager below opens on a page that maps to card 0.
        repeat(dotViewsList.size){
            if (it == 0) {
                dotViewsList[0].setBackgroundResource(R.drawable.dot_blue)
            } else {
                dotViewsList[it].setBackgroundResource(R.drawable.dot_gray)
            }
        }

        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.isFocusable = true

        pager.setPageTransformer(true, ScaleTransformer())
        pager.pageMargin = 16
        pager.offscreenPageLimit = 3
        pager.adapter = MyPagerAdapter()
        pageChangeListener?.let { pager.removeOnPageChangeListener(it) }
        pageChangeListener = MyPageChangeListener().also { pager.addOnPageChangeListener(it) }
        // Starting at mList.size leaves room to swipe backwards; with 3 cards it opens on page 3,
        // and 3 % 3 = 0 selects the first card.
        pager.currentItem = mList.size

        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // Created here so it targets the current pager; a Handler built without a looper binds to
        // the looper of the thread calling initUI.
        handler = MyHandler(viewPager)
    }
    fun destory(){
        stopPlay()
    }


    fun setDataList(mList: List<AdModel>, location: BannerUtils.AdLocation) {
        this.mList = mList
        // Auto-advance and endless paging apply only with two or more cards.
        isAutoPlay = mList.size > 1


        val dotLayout = view.findViewById(R.id.dotLayout) as LinearLayout
        dotLayout.visibility = if(mList.size==1)View.GONE else View.VISIBLE

        val context = context
        initUI(context)

        // Clipping is turned off only for several cards outside the QbEvaluation location, so
        // child views drawn past their parent's bounds stay visible.
        if (location == BannerUtils.AdLocation.QbEvaluation){
            view.findViewById<ConstraintLayout>(R.id.layout).clipChildren = true
        } else if ( mList.size == 1){
            view.findViewById<ConstraintLayout>(R.id.layout).clipChildren = true
        } else {
            view.findViewById<ConstraintLayout>(R.id.layout).clipChildren = false

        }
    }

    companion object {
        private var isAutoPlay = true

        /**
         * Rounds to the nearest pixel: 2 dp at density 3 gives 2 × 3 + 0.5 = 6.5, truncated to 6.
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    class MyHandler(mViewPager: ViewPager) : Handler() {

        /**
         * Weak, so a pending message does not keep the pager alive.
         */
        private val mViewPager: WeakReference<ViewPager> = WeakReference(mViewPager)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mViewPager.get()?.let {
                // Only steps the page index by one; mapping the page to a card happens in the
                // adapter through position % size.
                it.currentItem = it.currentItem + 1
            }
        }
    }

    inner class MyPagerAdapter : PagerAdapter() {

        override fun destroyItem(container: View, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        /**
         * Each page is a newly inflated item, and position % size picks its card, so page 7 of a
         * 3-card list shows card 1; with an empty list only the placeholder image appears and no
         * click is set.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View.inflate(context, R.layout.card_viewpager_item, null)
            val cardIv = view.findViewById<ImageView>(R.id.card_iv)

            cardIv.setImageResource(R.drawable.default_null)

            val size = mList.size
            if (size > 0) {
                val model = mList[position % size]
                BaseImage.showRoundImage(model.imageUrl, cardIv, 8)

                cardIv.setOnClickListener {
                    // The view's context is cast to AppCompatActivity, so the pager must sit in
                    // such an activity.
                    adClick(model, context as AppCompatActivity)
                }
            }
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            // One card gives one fixed page; any other size gives Integer.MAX_VALUE pages for the
            // endless effect.
            return if(mList.size == 1) 1 else Integer.MAX_VALUE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {

        }

    }

    private inner class MyPageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * Set false by a drag so that exactly one later settle restarts the timer.
         */
        private var toAutoPlay = true

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        /**
         * Only runs with two or more cards.
         */
        override fun onPageSelected(position: Int) {
            val size = mList.size
            if (size>1){
                val newPosition = position % size//取余
                //设置小点点变化
                for(i in 0 until dotViewsList.size){
                    if (i == newPosition) {
                        dotViewsList[newPosition].setBackgroundResource(R.drawable.dot_blue)
                    } else {
                        dotViewsList[i].setBackgroundResource(R.drawable.dot_gray)
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            val size = mList.size
            if (size>1){
                when (state) {
                    // A touch drag stops the timer so the page does not move under the user's
                    // finger.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        toAutoPlay = false
                        stopPlay()

                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        // Settling also follows every automatic step; the flag makes only the
                        // first settle after a drag restart the timer.
                        if (!toAutoPlay) {
                            toAutoPlay = true
                            startPlay()
                        }

                    }
                    else -> {
                    }
                }
            }

        }
    }
    private inner class SlideShowTask : Runnable {

        /**
         * Runs on the scheduler thread, so it only posts a message; the page change itself happens
         * in MyHandler.
         */
        override fun run() {
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            synchronized(viewPager) {
                handler?.obtainMessage()?.sendToTarget()
            }
        }
    }
}
