/*
 * Collects a feedback report on a question. init reads subjectId and questionId from the launching
 * intent, loads the subject's feedback categories into a three-column grid, and caps the
 * description at limit characters. Tapping a grid cell stores that category's id in
 * selectedFeedbackType through the adapter callback. The submit button needs both a category and
 * non-blank text before it calls submit, which closes the activity on success. The TextWatcher
 * callbacks share beforeLength and cursor, which beforeTextChanged and onTextChanged fill in
 * before afterTextChanged trims any overflow.
 */
package com.ixdalio.questionbank.activity

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.SubjectListModel
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent

class FeedbackActivity : BaseActivity() {

    /**
     * This same list instance is handed to the adapter, so getType refills it in place with clear
     * and addAll instead of replacing it; a new list would not be seen by the adapter.
     */
    private var feedbackType = ArrayList<SubjectListModel>()

    private var adapter: FeedBackAdapter? = null

    /**
     * Stays empty until a category is tapped, and the submit handler treats a blank value as no
     * category chosen.
     */
    private var selectedFeedbackType = ""

    private var subjectId: String = ""

    private var questionId: String = ""

    private var mUserId = ""

    /**
     * Text length just before the current edit, written by beforeTextChanged and read by
     * afterTextChanged to work out how many characters the edit added.
     */
    var beforeLength = 0

    /**
     * Start offset of the latest change, written by onTextChanged; afterTextChanged deletes from
     * here.
     */
    var cursor = 0

    var limit: Int = 200

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_type
    }

    override fun init() {
        mUserId = userId()
        subjectId = intent.getStringExtra("subjectId") ?: ""
        questionId = intent.getStringExtra("questionId") ?: ""

        // The callback receives the tapped adapter position and maps it back to that category's
        // id.
        adapter = FeedBackAdapter(feedbackType) {
            selectedFeedbackType = feedbackType[it].id
        }

        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.feedback_type_list_view).apply {
            layoutManager = gridLayoutManager
            adapter = this@FeedbackActivity.adapter
        }
        // Starts an asynchronous load; the grid stays empty until the success callback fills
        // feedbackType.
        getType(subjectId)

        findViewById<TextView>(R.id.text_count).text = getString(R.string.text_size, 0)

        findViewById<EditText>(R.id.feedback_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val size = s?.length ?: 0
                findViewById<TextView>(R.id.text_count).text =
                    getString(R.string.text_size, s?.length ?: 0)
                if (size > limit) {
                    // Remove the part of the newly inserted text that exceeds the limit
                    val over = size - limit
                    // Net growth of the text in this edit, which is the number of inserted
                    // characters when nothing was replaced.
                    val count = size - beforeLength
                    // Example with limit 200: the text has 198 characters and 5 are pasted at
                    // cursor 10. Then size is 203, over is 3 and count is 5, so delStart is 10 + 2
                    // = 12 and delEne is 15. The last 3 pasted characters are removed and the
                    // first 2 are kept.
                    val delStart: Int = cursor + (count - over)
                    val delEne: Int = cursor + count
                    val deleteText = s?.delete(delStart, delEne)
                    // The field is reset to exactly limit characters, so when this setText calls
                    // the watcher again the size check fails and trimming does not repeat; the
                    // cursor then moves to the end of the kept insertion.
                    findViewById<EditText>(R.id.feedback_content).setText(deleteText)
                    findViewById<EditText>(R.id.feedback_content).setSelection(delStart)
                    hideSoftInput()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                beforeLength = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cursor = start
            }
        })

        findViewById<TextView>(R.id.submit_btn).setOnClickListener {
            // The category is checked first, so an empty description is reported only after a
            // category is chosen.
            if (selectedFeedbackType.isBlank()) {
                Toast.makeText(this, "请选择类别", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            val feedbackContent = findViewById<EditText>(R.id.feedback_content)
            if (feedbackContent.text.toString().isBlank()) {
                Toast.makeText(this, "请输入错误问题的描述", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            submit(selectedFeedbackType, feedbackContent.text.toString())
        }

        // Nested scrolling is turned off so the grid scrolls together with the enclosing
        // NestedScrollView instead of on its own.
        findViewById<RecyclerView>(R.id.feedback_type_list_view).isNestedScrollingEnabled = false

    }

    private fun getType(subjectId: String) {
        // There are three outcomes: a non-empty list shows the content and fills the grid, an
        // empty list shows the no-data tip, and a failed request shows the network tip. The
        // failure arguments are ignored.
        ApiQuestionBank.getFeedBackType(subjectId, {
            if (it.isNotEmpty()) {
                showDataOrNot(
                    findViewById<NestedScrollView>(R.id.nested_scroll_view),
                    findViewById<TextView>(R.id.no_data_tips),
                    true,
                    ""
                )
                feedbackType.clear()
                feedbackType.addAll(it)
                adapter?.notifyDataSetChanged()

            } else {
                showDataOrNot(
                    findViewById<NestedScrollView>(R.id.nested_scroll_view),
                    findViewById<TextView>(R.id.no_data_tips),
                    false,
                    getString(R.string.no_data_tips)
                )
            }
        }) { _, _ ->
            showDataOrNot(
                findViewById<NestedScrollView>(R.id.nested_scroll_view),
                findViewById<TextView>(R.id.no_data_tips),
                false,
                getString(R.string.network_tip)
            )
        }
    }


    /**
     * Shows the server's returned message in a Snackbar and finishes on success. On failure the
     * activity stays open with the typed text, so the user can submit again.
     */
    private fun submit(type: String, content: String = "") {
        ApiQuestionBank.feedback(
            mUserId, subjectId, questionId, type, content,
            {
                Snackbar.make(
                    findViewById<RecyclerView>(R.id.feedback_type_list_view),
                    " $it",
                    Snackbar.LENGTH_SHORT
                ).show()
                finish()
            }
        ) { _, _ ->
            Snackbar.make(
                findViewById<RecyclerView>(R.id.feedback_type_list_view),
                "提交失败",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput() {
        // Does nothing if no view has focus, because hiding the keyboard needs a window token from
        // the focused view.
        val manager: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            manager.hideSoftInputFromWindow(it.windowToken, 0)
        }

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("题库错题反馈页面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库错题反馈页面")
    }

    /**
     * Keeps one selected position, where -1 means none. Binding checks only the cell whose
     * position matches it.
     */
    class FeedBackAdapter(
        private val list: List<SubjectListModel>,
        private val listener: (position: Int) -> Unit
    ) : RecyclerView.Adapter<FeedBackAdapter.ViewHolder>() {

        private var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_subject_list_category, parent, false)
            return ViewHolder(view, listener, this)
        }

        fun setSelectedItemPosition(position: Int) {
            this.selectedPosition = position
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemView.findViewById<CheckedTextView>(R.id.category_name).text = item.name
            holder.itemView.findViewById<CheckedTextView>(R.id.category_name).isChecked =
                selectedPosition == position

        }

        inner class ViewHolder(
            itemView: View,
            val itemClickListener: (position: Int) -> Unit,
            adapter: FeedBackAdapter
        ) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    // The new selection is stored before the callback runs, and then every cell is
                    // rebound so that the previously checked cell becomes unchecked.
                    adapter.setSelectedItemPosition(adapterPosition)
                    itemClickListener(adapterPosition)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

}
