package com.ixdalio.questionbank.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.showDataOrNot
import com.ixdalio.questionbank.utils.BannerUtils
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.questionbank.view.CardViewPager
import com.ixdalio.questionbank.view.CircleProgressView
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.LeaderboardModel
import com.ixdalio.rx.network.questionbank.PaperType

/**
 * The evaluation report of the chosen subject: right rate, practice figures and advice, the
 * evaluation ads and the leaderboard.
 */
class ReportActivity : BaseActivity() {

    private val leaderboard = arrayListOf<LeaderboardModel>()
    private val ads = arrayListOf<AdModel>()

    override fun getLayoutResId() = R.layout.activity_report

    override fun init() {
        val preference = PreferenceUtil(this)
        val adapter = LeaderboardAdapter(leaderboard)
        findViewById<RecyclerView>(R.id.leaderboard_list).run {
            layoutManager = LinearLayoutManager(this@ReportActivity)
            this.adapter = adapter
            isNestedScrollingEnabled = false
        }
        BannerUtils.getAdsData(BannerUtils.AdLocation.QbEvaluation, preference.categoryId, preference.subjectId, ads, findViewById<CardViewPager>(R.id.banner_view))
        ApiQuestionBank.getReport(preference.subjectId, success = { report ->
            showDataOrNot(findViewById<View>(R.id.report_layout), findViewById<TextView>(R.id.no_data_tips), true, "")
            // The rate comes as text such as "75%"; the ring takes 0 to 100.
            findViewById<CircleProgressView>(R.id.right_rate_progress).progress = report.rightRate.removeSuffix("%").toFloatOrNull() ?: 0f
            findViewById<TextView>(R.id.right_rate).text = report.rightRate
            findViewById<TextView>(R.id.report_info).text =
                getString(R.string.report_info, report.answeredCount, report.beatRate, report.time, report.days, report.ranking)
            findViewById<TextView>(R.id.suggest).text = report.suggest
        }, failure = { _, _ ->
            showDataOrNot(findViewById<View>(R.id.report_layout), findViewById<TextView>(R.id.no_data_tips), false, getString(R.string.network_tip))
        })
        ApiQuestionBank.getLeaderboard(preference.subjectId, PaperType.All.value, success = {
            leaderboard.clear()
            leaderboard.addAll(it)
            adapter.notifyDataSetChanged()
        })
    }

    class LeaderboardAdapter(private val list: List<LeaderboardModel>) : RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_leaderboard, parent, false))

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.ranking).text = list[position].ranking
            holder.itemView.findViewById<TextView>(R.id.name).text = list[position].user?.name
            holder.itemView.findViewById<TextView>(R.id.score).text = list[position].score
        }
    }
}
