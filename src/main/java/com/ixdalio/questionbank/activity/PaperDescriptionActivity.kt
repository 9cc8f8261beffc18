/*
 * Shows a paper's summary before the exam starts. init reads subjectId and a serialized
 * PaperListModel from the intent, fills the header fields, and lists the paper's description
 * entries through PaperDescAdapter. The start button opens ExamExerciseActivity with the subject
 * id, paper id and name. Analytics page start and end events are paired in onResume and onPause.
 */
package com.ixdalio.questionbank.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.exercise.ExamExerciseActivity
import com.ixdalio.rx.network.questionbank.DescriptionModel
import com.ixdalio.rx.network.questionbank.PaperListModel
import com.umeng.analytics.MobclickAgent

class PaperDescriptionActivity : BaseActivity() {

    private var adapter: PaperDescAdapter? = null

    private var subjectId = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_paper_description
    }

    override fun init() {
        subjectId = intent.getStringExtra("subjectId") ?: ""
        // The cast is to a nullable type, so a missing extra gives null and falls back to an empty
        // PaperListModel instead of throwing.
        val paper = intent.getSerializableExtra("description") as PaperListModel? ?: PaperListModel()
        adapter = PaperDescAdapter(paper.description)

        findViewById<TextView>(R.id.paper_name).text = paper.name
        findViewById<TextView>(R.id.total).text = getString(R.string.total_tip, paper.count)
        findViewById<TextView>(R.id.duration).text =
            getString(R.string.duration_tip, paper.duration)
        // Score is converted with toInt before it is passed as the format argument.
        findViewById<TextView>(R.id.score).text = getString(R.string.score_tip, paper.score.toInt())
        findViewById<TextView>(R.id.answer_count).text =
            getString(R.string.answer_count, paper.answeredCount)

        findViewById<RecyclerView>(R.id.description_list_view).run {
            layoutManager = LinearLayoutManager(this@PaperDescriptionActivity)
            adapter = this@PaperDescriptionActivity.adapter
        }

        findViewById<TextView>(R.id.submit_btn).setOnClickListener {
            ExamExerciseActivity.startExamExercise(this, subjectId, paper.id, paper.name)
            // Finishing here means that pressing back from the exercise skips this description
            // page.
            finish()
        }

        // Nested scrolling is turned off so the list scrolls with the surrounding layout.
        findViewById<RecyclerView>(R.id.description_list_view).isNestedScrollingEnabled = false
    }

    /**
     * The list is fixed when the adapter is built. Each row shows one entry's name and desc.
     */
    class PaperDescAdapter(private val list: List<DescriptionModel>) :
        RecyclerView.Adapter<PaperDescAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_paper_description, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = list[position]
            holder.itemView.findViewById<TextView>(R.id.name).text = item.name
            holder.itemView.findViewById<TextView>(R.id.desc).text = item.desc
        }

        /**
         * Holds no state of its own; row views are looked up again each time onBindViewHolder
         * runs.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("题库试题说明页面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库试题说明页面")
    }

}
