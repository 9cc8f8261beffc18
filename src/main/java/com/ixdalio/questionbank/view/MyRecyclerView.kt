/*
 * Builds a horizontally scrolling row of six shortcut tiles with a SeekBar that acts as its scroll
 * indicator. The constructor inflates the layout into this LinearLayout, then gives the
 * RecyclerView a horizontal LinearLayoutManager, the nested MyAdapter and a scroll listener. The
 * adapter sets each tile's image and click target from its position alone, and a tap opens its
 * screen only after a login check. On every scroll callback, the listener sets the SeekBar's max
 * and progress from the list's horizontal scroll measurements.
 */
package com.ixdalio.questionbank.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.activity.ExamHistoryActivity
import com.ixdalio.questionbank.activity.FavorListActivity
import com.ixdalio.questionbank.activity.PaperListActivity
import com.ixdalio.questionbank.activity.ReportActivity
import com.ixdalio.questionbank.activity.WrongListActivity
import com.ixdalio.questionbank.isLogin
import com.ixdalio.questionbank.toSaveUserSubject
import com.ixdalio.rx.network.questionbank.PaperType

class MyRecyclerView @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds no data list, so what each row shows depends only on its adapter position.
     */
    class MyAdapter(private val context: Context) : RecyclerView.Adapter<MyAdapter.ItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Passing parent with attachToRoot false gives the item layout params from the parent
            // without adding it; RecyclerView adds the view itself.
            val view = LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false)
            return ItemHolder(view)
        }

        /**
         * Each position from 0 to 5 sets both a background and a click listener, so a recycled
         * holder never keeps the previous tile's image or target; a position outside that range
         * would get neither.
         */
        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            with(holder.itemView){
                findViewById<ImageView>(R.id.image_view).apply {
                    // Width is recomputed on each bind; on a 1080-pixel-wide screen each tile is
                    // 270 pixels, so four fit across and the other two are reached by scrolling.
                    layoutParams.width = getScreenWidth() / 4
                    when (position) {
                        0 -> {
                            setBackgroundResource(R.drawable.home_past)
                            setOnClickListener {
                                // The view's context is cast to Activity for both the login check
                                // and navigation, so the adapter must be created with an Activity;
                                // when isLogin returns false, nothing further happens in this
                                // listener.
                                if (isLogin(context as Activity)) {
                                    // toSaveUserSubject runs before the screen is opened, on every
                                    // tap that passes the login check.
                                    toSaveUserSubject(context)
                                    PaperListActivity.startPaperListActivity(context as Activity, PaperType.Past)
                                }

                            }

                        }
                        1 -> {
                            setBackgroundResource(R.drawable.home_mock)
                            setOnClickListener {
                                if (isLogin(context as Activity)) {
                                    toSaveUserSubject(context)
                                    // Positions 0 and 1 open the same PaperListActivity and differ
                                    // only in the PaperType passed.
                                    PaperListActivity.startPaperListActivity(context as Activity, PaperType.Mock)
                                }
                            }
                        }
                        2 -> {
                            setBackgroundResource(R.drawable.home_report)
                            setOnClickListener {
                                if (isLogin(context as Activity)){
                                    toSaveUserSubject(context)
                                    (context as Activity).startActivity(Intent(context, ReportActivity::class.java))
                                }
                            }
                        }
                        3 -> {
                            setBackgroundResource(R.drawable.home_exam_history)
                            setOnClickListener {
                                if (isLogin(context as Activity)){
                                    toSaveUserSubject(context)
                                    (context as Activity).startActivity(Intent(context, ExamHistoryActivity::class.java))
                                }
                            }
                        }
                        4 -> {
                            setBackgroundResource(R.drawable.home_wrong_list)
                            setOnClickListener {
                                if (isLogin(context as Activity)){
                                    toSaveUserSubject(context)
                                    (context as Activity).startActivity(Intent(context, WrongListActivity::class.java))
                                }
                            }
                        }
                        5 -> {
                            setBackgroundResource(R.drawable.home_favor_list)
                            setOnClickListener {
                                if (isLogin(context as Activity)){
                                    toSaveUserSubject(context)
                                    (context as Activity).startActivity(Intent(context, FavorListActivity::class.java))
                                }
                            }
                        }
                    }
                }
            }
        }

        private fun getScreenWidth(): Int {
            // Takes the full display width from the Activity's window manager, not the
            // RecyclerView's own width, so tile size follows the screen.
            val windowManager = (context as Activity).windowManager
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            return point.x
        }

        /**
         * Must stay equal to the number of branches in onBindViewHolder.
         */
        override fun getItemCount() = 6

        inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item)
    }

    /**
     * Because a root is passed, inflate attaches the layout's children to this LinearLayout and
     * returns the LinearLayout itself; the property is declared before init, so it is already set
     * when init runs.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.my_recyclerview_layout, this)

    init {

        with(view) {
            findViewById<RecyclerView>(R.id.recycler_view).apply {
                // reverseLayout false keeps position 0 at the left edge.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = MyAdapter(context)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Extent is the visible width, offset is how far the content has scrolled,
                        // and range is the total content width, all in the same units.
                        val computeHorizontalScrollExtent = recyclerView.computeHorizontalScrollExtent()
                        val computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset()
                        val computeHorizontalScrollRange = recyclerView.computeHorizontalScrollRange()
                        Log.i("offset", computeHorizontalScrollOffset.toString())
                        Log.i("range", computeHorizontalScrollRange.toString())
                        // Qualified with this@MyRecyclerView to reach the outer class's view; the
                        // SeekBar is looked up again on each scroll callback.
                        this@MyRecyclerView.view.findViewById<SeekBar>(R.id.indicator_point).apply {
                            // Max is the largest possible offset and is set before progress on
                            // each callback. For example, six 270-pixel tiles give a range of
                            // 1620; with a 1080-pixel extent, max is 540, and after scrolling 270
                            // pixels progress is 270, halfway along.
                            max = computeHorizontalScrollRange - computeHorizontalScrollExtent
                            when {
                                // RecyclerView also reports onScrolled with dx 0 after a layout
                                // pass, where the indicator keeps the current offset.
                                dx == 0 -> {
                                    progress = computeHorizontalScrollOffset
                                }
                                // Positive dx means scrolling toward later tiles; the log line
                                // only marks the direction, and progress is set the same way as in
                                // the other branches.
                                dx > 0 -> {
                                    Log.i("dx------", "右滑")
                                    progress = computeHorizontalScrollOffset
                                }
                                dx < 0 -> {
                                    Log.i("dx------", "左滑")
                                    progress = computeHorizontalScrollOffset
                                }
                            }
                        }
                    }
                })

            }

        }
    }
}
