/*
 * Shows how many questions were answered wrongly for the stored subject, split into single,
 * multiple and judgement groups, under either a new tab (week counts) or an all tab. onResume
 * fetches the wrong list, keeps the reply in wrongListModel and draws it through showView.
 * Assigning wrongType later redraws from that cached model, unless the last fetch failed, in which
 * case it fetches again. Buttons for each group open WrongExerciseActivity with a question source
 * chosen from the group and the current tab, and an advert loaded in init fills the ads list that
 * the ad image's click handler reads.
 */
package com.ixdalio.questionbank.activity

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.activity.WrongType.All
import com.ixdalio.questionbank.activity.WrongType.New
import com.ixdalio.questionbank.adClick
import com.ixdalio.questionbank.exercise.WrongExerciseActivity
import com.ixdalio.questionbank.utils.BannerUtils.AdLocation
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.ad.ApiAd
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionSource
import com.ixdalio.rx.network.questionbank.WrongListModel
import com.jallevo.app.rx.base.image.BaseImage
import com.umeng.analytics.MobclickAgent

class WrongListActivity : BaseActivity() {

    override fun getLayoutResId() = R.layout.activity_wrong_list

    /**
     * Set to true by the failure callback and to false by the success callback; the wrongType
     * setter reads it to choose between fetching again and reusing wrongListModel.
     */
    private var networkError: Boolean = false//是否网络异常

    private var subjectId = ""
    /**
     * Holds the last successful reply and is replaced with an empty model at the start of each
     * fetch, so a tab switch during loading draws the empty model's values.
     */
    private var wrongListModel = WrongListModel()
    /**
     * Filled in place by getAdData's callback; the ad click handler reads this same list object,
     * so the field must keep pointing to it.
     */
    private var ads = arrayListOf<AdModel>()
    /**
     * The setter runs on every assignment, including re-selecting the tab already shown; the
     * initial value New does not run it.
     */
    private var wrongType: WrongType = New
        set(value) {
            field = value
            when (value) {
                New -> {
                    findViewById<CheckedTextView>(R.id.new_btn).isChecked = true
                    findViewById<CheckedTextView>(R.id.total_btn).isChecked = false
                    // After a failed fetch, a tab switch retries. field is already updated above,
                    // so the callback's read of the property sees the new tab.
                    if (networkError) {
                        getWrongListData(subjectId, value)
                    } else {
                        // The new tab shows the week counts for single and multiple together with
                        // judgeNewWrongNumber.
                        showView(
                            wrongListModel.weekSingle,
                            wrongListModel.weekMultiple,
                            wrongListModel.judgeNewWrongNumber
                        )
                    }
                }
                All -> {
                    findViewById<CheckedTextView>(R.id.new_btn).isChecked = false
                    findViewById<CheckedTextView>(R.id.total_btn).isChecked = true
                    if (networkError) {
                        getWrongListData(subjectId, value)
                    } else {
                        // The all tab shows the overall counts.
                        showView(
                            wrongListModel.single,
                            wrongListModel.multiple,
                            wrongListModel.judgeWrongNumber
                        )
                    }
                }
            }
        }

    override fun init() {
        subjectId = PreferenceUtil(this).subjectId
        findViewById<CheckedTextView>(R.id.new_btn).setOnClickListener { wrongType = New }
        findViewById<CheckedTextView>(R.id.total_btn).setOnClickListener { wrongType = All }
        // Each of the six handlers reads wrongType at click time: All picks the overall source and
        // New picks the week source. For example, the single button on the new tab opens
        // WrongWeekSingle.
        findViewById<View>(R.id.to_question_single).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(
                this,
                subjectId,
                if (wrongType == All)
                    QuestionSource.WrongSingle
                else
                    QuestionSource.WrongWeekSingle
            )
        }
        // The explain buttons pass true as an extra argument, while the question buttons leave it
        // out.
        findViewById<View>(R.id.to_explain_single).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(
                this, subjectId,
                if (wrongType == All)
                    QuestionSource.WrongSingle
                else
                    QuestionSource.WrongWeekSingle, true
            )
        }
        findViewById<View>(R.id.to_question_multiply).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(
                this,
                subjectId,
                if (wrongType == All)
                    QuestionSource.WrongMultiple
                else
                    QuestionSource.WrongWeekMultiple
            )
        }
        findViewById<View>(R.id.to_explain_multiply).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(
                this, subjectId,
                if (wrongType == All)
                    QuestionSource.WrongMultiple
                else
                    QuestionSource.WrongWeekMultiple, true
            )
        }
        findViewById<View>(R.id.to_question_judge).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(
                this,
                subjectId,
                if (wrongType == All)
                    QuestionSource.WrongJudgement
                else
                    QuestionSource.WrongWeekJudgemnt
            )
        }
        findViewById<View>(R.id.to_explain_judge).setOnClickListener {
            WrongExerciseActivity.startWrongExercise(this, subjectId,
                if (wrongType == All)
                    QuestionSource.WrongJudgement
                else
                    QuestionSource.WrongWeekJudgemnt, true
            )
        }

        // Adverts are requested once here, while the wrong list is fetched again on each resume.
        getAdData(
            AdLocation.QbWrong,
            PreferenceUtil(this).categoryId,
            subjectId, ads
        )
        findViewById<ImageView>(R.id.ad_image_view).setOnClickListener {
            adClick(ads[0], this)
        }
    }


    // Clears the model and counters before the request so an earlier result is not shown while
    // loading. The wrongType parameter shadows the property, so the callback reads the property
    // to use the tab selected when the reply arrives.
    private fun getWrongListData(subjectId: String, wrongType: WrongType) {
        wrongListModel = WrongListModel()
        findViewById<TextView>(R.id.count).text = "0"
        findViewById<TextView>(R.id.new_wrong_count).text = getString(R.string.new_and_all_tip, 0)
        findViewById<TextView>(R.id.all_wrong_count).text = getString(R.string.new_and_all_tip, 0)
        ApiQuestionBank.getWrongList(subjectId, { model ->
            findViewById<NestedScrollView>(R.id.nested_scroll_view).isNestedScrollingEnabled = true
            networkError = false
            wrongListModel = model
            findViewById<TextView>(R.id.count).text = model.count.toString()
            // These header counts come straight from the reply and do not depend on the selected
            // tab.
            findViewById<TextView>(R.id.new_wrong_count).text = getString(R.string.new_and_all_tip, model.newWrongNumber)
            findViewById<TextView>(R.id.all_wrong_count).text = getString(R.string.new_and_all_tip, model.historyNumber)

            if (this@WrongListActivity.wrongType == All) showView(
                model.single,
                model.multiple,
                model.judgeWrongNumber
            )
            else showView(
                model.weekSingle,
                model.weekMultiple,
                model.judgeNewWrongNumber
            )
        }
        ) { _, _ ->
            networkError = true
            // Passing zeros with the flag makes showView hide every group and show the network
            // tip. The header counts keep the zeros set before the request.
            showView(0, 0, 0, true)
        }
    }

    private fun showView(

        single: Int,
        multiple: Int,
        judgeWrongNumber: Int,
        netWorkWrong: Boolean = false

    ) {

        // When all three counts are zero, the empty state is shown. For example, (0, 0, 0, false)
        // shows no_data_tips with the no_data_tips text and ic_no_data, and turns off nested
        // scrolling.
        if (single == 0 && multiple == 0 && judgeWrongNumber == 0) {
            findViewById<NestedScrollView>(R.id.nested_scroll_view).isNestedScrollingEnabled = false
            findViewById<TextView>(R.id.no_data_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_data_tips).text = getString(
                if (netWorkWrong) R.string.network_tip else R.string.no_data_tips
            )

            // The second argument is the top drawable, so the icon appears above the message.
            findViewById<TextView>(R.id.no_data_tips).setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (netWorkWrong) R.drawable.ic_network_wrong else R.drawable.ic_no_data,
                0,
                0
            )
        } else {
            findViewById<TextView>(R.id.no_data_tips).visibility = View.GONE
        }
        // Each group is shown or hidden on its own. For example, (3, 0, 2) shows the single and
        // judgement layouts, hides the multiply layout and hides the tip.
        findViewById<View>(R.id.single_layout).visibility = if (single == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.multiply_layout).visibility = if (multiple == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.judgement_layout).visibility =
            if (judgeWrongNumber == 0) View.GONE else View.VISIBLE
        // Each count is formatted through history_total. For example, single = 3 shows
        // history_total filled with 3.
        findViewById<TextView>(R.id.single_count).text = if (single == 0) getString(R.string.history_total, 0)
        else getString(R.string.history_total, single)
        findViewById<TextView>(R.id.multiply_count).text = if (multiple == 0) getString(R.string.history_total, 0)
        else getString(R.string.history_total, multiple)
        findViewById<TextView>(R.id.judge_count).text = if (judgeWrongNumber == 0) getString(R.string.history_total, 0)
        else getString(R.string.history_total, judgeWrongNumber)
    }


    private fun getAdData(
        location: AdLocation,
        categoryId: String,
        subjectId: String,
        ads: ArrayList<AdModel>
    ) {
        // The request key is location.value with categoryId appended to it.
        ApiAd.getAds(
            location.value + categoryId,
            subjectId,
            {
                // A non-empty reply replaces the list's contents and shows the first ad's image.
                // An empty reply or a failure hides the image view, so it takes no clicks.
                if (it.isNotEmpty()) {
                    ads.clear()
                    ads.addAll(it)
                    BaseImage.showImage(ads[0].imageUrl, findViewById<ImageView>(R.id.ad_image_view))
                    findViewById<ImageView>(R.id.ad_image_view).visibility = View.VISIBLE
                } else
                    findViewById<ImageView>(R.id.ad_image_view).visibility = View.GONE

            }
        ) { _, _ ->
            findViewById<ImageView>(R.id.ad_image_view).visibility = View.GONE
        }

    }


    override fun onResume() {
        super.onResume()
        // Fetches the list on every resume using the current tab, so the counts are redrawn after
        // returning from an exercise screen.
        getWrongListData(subjectId, wrongType)
        // Starts Umeng page tracking under this page name; onPause ends it with the same name, so
        // the two calls must stay paired.
        MobclickAgent.onPageStart("题库错题集页")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("题库错题集页")

    }


}
