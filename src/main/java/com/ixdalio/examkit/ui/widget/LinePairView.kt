/*
 * Shows a matching exercise: a list of question rows, each with an answer slot, and a
 * sideways-scrolling two-row grid of choice chips. Touching a chip starts a plain-text drag that
 * carries its text, and dropping it on a row writes that text into the row's answer slot. When a
 * drag ends, each row that accepted it and holds a non-blank answer copies that answer into
 * userAnswerList at its own index and passes the whole list to listener. setChoice and setQuestion
 * fill separate views, so they can be called in either order.
 */
package com.ixdalio.examkit.ui.widget

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.examkit.R

/**
 * 题目：连线题
 */
class LinePairView : FrameLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * An empty qList keeps the previous questions. Answers are reset to one single-space entry per
     * question and then overlaid by index from aList, with extra entries dropped: for 3 questions,
     * aList ["A"] gives ["A"," "," "] and ["A","B","C","D"] gives ["A","B","C"]. The single space
     * counts as blank, so such rows are not reported.
     */
    fun setQuestion(qList: ArrayList<String>, aList: ArrayList<String>) {
        if (qList.isNotEmpty()) {
            questionList.clear()
            questionList.addAll(qList)
        }
        userAnswerList.clear()
        questionList.forEach {
            userAnswerList.add(" ")
        }
        if (aList.isNotEmpty()) {
            aList.forEachIndexed { index, s ->
                if (index < userAnswerList.size) {
                    userAnswerList[index] = s
                }
            }
        }
        initQuestionList()
    }

    /**
     * An empty list is ignored and the old choices stay. The adapter holds this same list
     * instance, so refilling it in place and then calling notifyDataSetChanged is what refreshes
     * the grid.
     */
    fun setChoice(list: ArrayList<String>) {
        if (list.isNotEmpty()) {
            choiceList.clear()
            choiceList.addAll(list)
            choiceListAdapter.notifyDataSetChanged()
        }
    }

    private fun initQuestionList() {
        findViewById<LinearLayout>(R.id.view_operate_list).removeAllViews()
        questionList.forEachIndexed { index, s ->
            val item = View.inflate(context, R.layout.view_item_line_pair_operate, null)
            item.findViewById<TextView>(R.id.view_item_operate_description).text = s
            item.findViewById<TextView>(R.id.view_item_operate_answer).text = userAnswerList[index]
            item.setOnDragListener { view, event ->
                val action = event.action
                var result = false
                when (action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        // Returning false opts this row out of every later event of this drag,
                        // including the drop, so only plain-text drags like those from
                        // ChoiceViewHolder are taken.
                        result = if (event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                            true
                        } else {
                            false
                        }
                    }
                    DragEvent.ACTION_DRAG_ENTERED -> {
                        result = true
                    }
                    DragEvent.ACTION_DRAG_EXITED -> {
                        result = true
                    }
                    DragEvent.ACTION_DROP -> {
                        // Only the first clip item is read, and it replaces any earlier answer in
                        // this row.
                        val item: ClipData.Item = event.clipData.getItemAt(0)
                        view.findViewById<TextView>(R.id.view_item_operate_answer).text = item.text
                        result = true
                    }
                    DragEvent.ACTION_DRAG_ENDED -> {
                        // DRAG_ENDED reaches every row that accepted the drag, not only the drop
                        // target. So each row with a non-blank answer calls the listener, and it
                        // can fire several times for one drag, each time with the same list.
                        val str = view.findViewById<TextView>(R.id.view_item_operate_answer).text.toString()
                        if (str.isNotBlank()) {
                            listener?.onDragEnd(getAnswer(str, index))
                        }
                        result = true
                    }
                    DragEvent.ACTION_DRAG_LOCATION -> {
                        result = true
                    }
                }
                result
            }
            findViewById<LinearLayout>(R.id.view_operate_list).addView(item)
        }
    }

    /**
     * Stores the answer at position and returns the view's own list, not a copy, so a listener
     * that keeps it will see later changes.
     */
    private fun getAnswer(dragData: String, position: Int): ArrayList<String> {
        userAnswerList[position] = dragData
        return userAnswerList
    }

    var listener: OnDragEndListener? = null

    private val questionList: ArrayList<String> = arrayListOf()
    private val choiceList: ArrayList<String> = arrayListOf()
    private val userAnswerList: ArrayList<String> = arrayListOf()

    /**
     * Kotlin runs this initializer before each secondary constructor body, so the adapter already
     * exists when init() attaches it.
     */
    private val choiceListAdapter: ChoiceAdapter = ChoiceAdapter(choiceList)

    private fun init() {
        inflate(context, R.layout.view_layout_line_pair, this)
        // With HORIZONTAL orientation the span count of 2 is the number of rows.
        findViewById<RecyclerView>(R.id.view_answer_list).layoutManager =
            GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.view_answer_list).adapter = choiceListAdapter
    }

    class ChoiceAdapter(private val arrayList: ArrayList<String>) : RecyclerView.Adapter<ChoiceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_line_pair_choice, parent, false)
            return ChoiceViewHolder(view)
        }

        override fun getItemCount(): Int = arrayList.size

        override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.view_item_choice_description).text = arrayList[position]
        }

    }

    class ChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // On ACTION_DOWN the branch yields the Boolean from startDragAndDrop, so the touch is
            // consumed only if the drag starts. Every other action returns false.
            itemView.setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        view.findViewById<TextView>(R.id.view_item_choice_description).let {
                            //创建一个剪切数据对象
                            val item = ClipData.Item(it.text)
                            val data = ClipData(
                                it.text,
                                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                                item
                            )
                            ViewCompat.startDragAndDrop(
                                it,
                                data,
                                View.DragShadowBuilder(it),
                                null,
                                0
                            )
                        }
                    }
                    else -> {
                        false
                    }
                }
            }
        }
    }

}
