/*
 * Runs a timed exam screen. It loads a paper, flattens it into one ordered question list, and
 * shows one fragment per question plus an answer-card fragment. All network calls go through
 * apiHandler under three message codes: load the paper, save the current answer and move on, and
 * submit the paper. A question's isAnswerModify flag decides whether its answer is sent.
 * Submission first sends each flagged answer, one request at a time, before the paper itself goes
 * out. The countdown is paused in onPause, recomputed from wall-clock time in onResume, and
 * submits the paper when it reaches zero.
 */
package com.ixdalio.examkit.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ixdalio.examkit.R
import com.ixdalio.examkit.listener.getExamListener
import com.ixdalio.examkit.net.OnResponseBaseListener
import com.ixdalio.examkit.net.OnResponseModelListener
import com.ixdalio.examkit.net.PaperInfoModel.ChoicesItemModel
import com.ixdalio.examkit.net.PaperInfoModel.ChoicesModel
import com.ixdalio.examkit.net.PaperInfoModel.PaperModel
import com.ixdalio.examkit.net.PaperInfoModel.QuestionModel
import com.ixdalio.examkit.net.apiAnswerQuestion
import com.ixdalio.examkit.net.apiPaperInfo
import com.ixdalio.examkit.net.apiSubmitPaper
import com.ixdalio.examkit.net.networkConfig
import com.ixdalio.examkit.ui.widget.TimerTextView

import java.util.regex.Pattern

import kotlin.math.abs

import org.jetbrains.anko.alert

/**
 * Looked up again on each access, so every callback uses whatever getExamListener returns at that
 * moment; when it is null the listener calls are skipped.
 */
private val examListener get() = getExamListener()

/**
 * Held at top level rather than in the activity, so it outlives any single ExamActivity; initData
 * overwrites summary and clears and refills questionList for each paper.
 */
var summary: com.ixdalio.examkit.net.PaperInfoModel.SummaryModel? = null
val questionList: MutableList<QuestionModel> = mutableListOf()

/**
 * Receives answer changes and question picks from its fragments and drives navigation, timing and
 * all requests.
 */
class ExamActivity : AppCompatActivity(), OnFragmentListener, AnswerCardFragment.OnAnswerCardFragmentListener {
    companion object {
        const val TAG = "ExamActivity"

        /**
         * What-codes for messages posted to apiHandler; each selects one branch of its callback.
         */
        const val API_WHAT_PAPER_INFO = 0x0A01
        const val API_WHAT_ANSWER_QUESTION = 0x0A02
        const val API_WHAT_SUBMIT_PAPER = 0x0A03
    }

    // Each getter calls findViewById on every access instead of caching the view.
    private val end_timer: TimerTextView get() = findViewById(R.id.end_timer)
    private val submit_and_next: TextView get() = findViewById(R.id.submit_and_next)
    private val answer_card: TextView get() = findViewById(R.id.answer_card)
    private val question_count: TextView get() = findViewById(R.id.question_count)

    // paperId is empty until initData stores the loaded paper's id; isLeave and leaveTime carry
    // the pause moment from onPause to onResume.
    internal var paperId = ""
    private var isLeave = false
    private var leaveTime = 0L

    private var examId = ""
    private var examType = 0

    internal var currentFragment: Fragment? = null
    private var currentQuestion: QuestionModel? = null
    // Stays -1 until the first question is shown, and keeps the last question index while the
    // answer card is visible, because replaceFragment only updates it for valid indexes.
    internal var currentIndex = -1

    private var existDialog: DialogInterface? = null
    // endDialog is shown while the paper is being submitted and is dismissed by every submit
    // callback.
    internal var endDialog: DialogInterface? = null

    // Built at field initialisation, so messages are handled on the thread that created the
    // activity; the callback returns true for every message.
    internal val apiHandler: Handler = Handler {
        when (it.what) {
            API_WHAT_PAPER_INFO -> {
                // Without a network config the request is silently skipped.
                val networkConfig = networkConfig ?: return@Handler true

                val loginName: String = networkConfig.loginName

                apiPaperInfo(loginName, examId, examType, object : OnResponseModelListener<PaperModel> {
                    override fun onSuccess(model: PaperModel?) {
                        // A null model leaves the screen without questions and without the onStart
                        // call.
                        model?.let { paperModel ->
                            initData(paperModel)
                            examListener?.onStart(paperModel.paperId)
                        }
                    }

                    override fun onFailure(status: Int, message: String) {
                        Log.d(TAG, "apiPaperInfo::onFailure : [$status] $message")

                        Toast.makeText(this@ExamActivity, R.string.exam_label_get_paper_fail, Toast.LENGTH_SHORT).show()

                        finish()
                    }

                    override fun onError(message: String?) {
                        Log.d(TAG, "apiPaperInfo::onError : $message")

                        Toast.makeText(this@ExamActivity, R.string.exam_label_get_paper_fail_check_network, Toast.LENGTH_SHORT).show()

                        finish()
                    }
                })
            }
            API_WHAT_ANSWER_QUESTION -> {
                // Ignored until replaceFragment has picked a question.
                val questionModel = currentQuestion ?: return@Handler true

                if (questionModel.isAnswerModify) {
                    val questionId: String = questionModel.id
                    val userAnswer: String = questionModel.myAnswer
                    // A non-empty answer is sent with mark 1, while an empty answer keeps the
                    // stored mark; e.g. mark 2 with answer "" sends 2, but answer "B" sends 1.
                    val mark: Int = if (userAnswer.isEmpty()) questionModel.mark else 1
                    val networkConfig = networkConfig ?: return@Handler true

                    val loginName: String = networkConfig.loginName

                    apiAnswerQuestion(loginName, paperId, questionId, userAnswer, examType, mark, object : OnResponseBaseListener {
                        override fun onSuccess() {
                            Toast.makeText(this@ExamActivity, R.string.exam_label_answer_question_success, Toast.LENGTH_SHORT).show()

                            // Advancing past the last question shows the answer card: with 10
                            // questions, index 9 + 1 = 10 is out of range, so replaceFragment(10)
                            // opens the card. When the card is already visible the save does not
                            // navigate.
                            if (currentFragment !is AnswerCardFragment) {
                                replaceFragment(currentIndex + 1)
                            }

                            // Cleared only on success, so a failed save is sent again on the next
                            // click or at submission.
                            questionModel.isAnswerModify = false
                        }

                        override fun onFailure(status: Int, message: String) {
                            Log.d(TAG, "apiAnswerQuestion::onFailure : [$status] $message")

                            Toast.makeText(this@ExamActivity, R.string.exam_label_answer_question_fail, Toast.LENGTH_SHORT).show()
                        }

                        override fun onError(message: String?) {
                            Log.d(TAG, "apiAnswerQuestion::onError : $message")

                            Toast.makeText(this@ExamActivity, R.string.exam_label_answer_question_fail_check_network, Toast.LENGTH_SHORT).show()
                        }
                    })
                } else if (currentFragment !is AnswerCardFragment) {
                    replaceFragment(currentIndex + 1)
                }
            }
            API_WHAT_SUBMIT_PAPER -> {
                // Pending answers are sent first; each answer response triggers the submission again.
                for (question in questionList) {
                    // answerQuestion clears the flag and re-posts this message whatever the
                    // outcome, so the loop runs once more per flagged question and then falls
                    // through to the submission.
                    if (question.isAnswerModify) {
                        answerQuestion(question)
                        return@Handler true
                    }
                }

                val networkConfig = networkConfig ?: return@Handler true

                val loginName: String = networkConfig.loginName

                apiSubmitPaper(loginName, paperId, examType, object : OnResponseModelListener<String> {
                    override fun onSuccess(model: String?) {
                        examListener?.onAfterSubmit(paperId)

                        endDialog?.dismiss()

                        // The submit response body is handed to the result screen under the
                        // "param2" extra.
                        startActivity(Intent(this@ExamActivity, ExamResultActivity::class.java).putExtra("param2", model))

                        finish()
                    }

                    override fun onFailure(status: Int, message: String) {
                        endDialog?.dismiss()

                        Log.d(TAG, "apiSubmitPaper::onFailure : [$status] $message")

                        Toast.makeText(this@ExamActivity, R.string.exam_label_submit_paper_fail, Toast.LENGTH_SHORT).show()

                        // Re-enabled so the user can retry, since the submit click disabled the
                        // button.
                        findViewById<TextView>(R.id.submit_and_next)?.isEnabled = true
                    }

                    override fun onError(message: String?) {
                        endDialog?.dismiss()

                        Log.d(TAG, "apiSubmitPaper::onError : $message")

                        Toast.makeText(this@ExamActivity, R.string.exam_label_submit_paper_fail_check_network, Toast.LENGTH_SHORT).show()

                        findViewById<TextView>(R.id.submit_and_next)?.isEnabled = true
                    }
                })
            }
        }

        true
    }

    // Used only while submitting; it applies the same mark rule as the save branch of apiHandler.
    private fun answerQuestion(questionModel: QuestionModel) {
        val questionId: String = questionModel.id
        val userAnswer: String = questionModel.myAnswer
        val mark: Int = if (userAnswer.isEmpty()) questionModel.mark else 1
        val networkConfig = networkConfig ?: return

        val loginName: String = networkConfig.loginName

        apiAnswerQuestion(loginName, paperId, questionId, userAnswer, examType, mark, object : OnResponseBaseListener {
            override fun onSuccess() {
                questionModel.isAnswerModify = false
                apiHandler.sendEmptyMessage(API_WHAT_SUBMIT_PAPER)
            }

            override fun onFailure(status: Int, message: String) {
                Log.d(TAG, "apiAnswerQuestion::onFailure : [$status] $message")
                // The flag is cleared even on failure so the submission loop cannot stall; that
                // answer is not retried.
                questionModel.isAnswerModify = false
                apiHandler.sendEmptyMessage(API_WHAT_SUBMIT_PAPER)
            }

            override fun onError(message: String?) {
                Log.d(TAG, "apiAnswerQuestion::onError : $message")
                questionModel.isAnswerModify = false
                apiHandler.sendEmptyMessage(API_WHAT_SUBMIT_PAPER)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam)
        setSupportActionBar(findViewById(R.id.exam_toolbar))

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_white)
        }

        // A missing or empty EXAM_ID closes the screen before any request is made.
        examId = intent.getStringExtra("EXAM_ID") ?: ""

        if (examId.isEmpty()) {
            Toast.makeText(this, R.string.exam_label_exam_id_not_found, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        examType = intent.getIntExtra("EXAM_TYPE", 0)

        // The paper is loaded through the handler, so onCreate returns before the request is made.
        apiHandler.sendEmptyMessage(API_WHAT_PAPER_INFO)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button asks for confirmation instead of closing at once.
                onExitDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed the same way, so the exam cannot be left without the dialog.
                onExitDialog()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        if (isLeave) {
            isLeave = false
            // abs makes a backward clock change count as elapsed time too. E.g. 300000 ms left and
            // 120000 ms away gives 180000; anything at or below zero is clamped to 0.
            val absTime = abs(System.currentTimeMillis() - leaveTime)
            var timeTill = end_timer.timeTill - absTime
            if (timeTill <= 0) {
                timeTill = 0
            }
            // Reverses the setEnd(true) from onPause before the timer is restarted with the
            // reduced time.
            end_timer.setEnd(false)
            end_timer.setTimes(timeTill)
            end_timer.timeTill = timeTill
            end_timer.run()
        }
        super.onResume()
    }

    override fun onPause() {
        // Skipped when the activity is finishing, so leaving the exam records no pause.
        if (!isFinishing) {
            isLeave = true
            leaveTime = System.currentTimeMillis()
            end_timer.setEnd(true)
        }
        super.onPause()
    }

    private fun onExitDialog() {
        // Confirming stops the timer before finish so it cannot fire onEndDialog afterwards.
        existDialog = alert(R.string.exam_label_exit_exam, R.string.exam_label_tip) {
            negativeButton(android.R.string.no) {
                it.dismiss()
            }
            positiveButton(android.R.string.yes) {
                end_timer.setEnd(true)
                finish()
            }
        }.show()
    }

    // Used both when time runs out and when the submit button is clicked.
    private fun onEndDialog() {
        existDialog?.dismiss()

        // The message is handled only after this method returns, so endDialog is assigned before
        // any submit callback tries to dismiss it.
        apiHandler.sendEmptyMessage(API_WHAT_SUBMIT_PAPER)

        endDialog = alert(R.string.exam_label_exam_end, R.string.exam_label_tip).show()

        examListener?.onBeforeSubmit(paperId)
    }

    @SuppressLint("SetTextI18n")
    internal fun initData(model: PaperModel) {
        paperId = model.paperId
        // Minutes, defaulting to 0; setTimerView converts it to milliseconds.
        val duration = intent.getIntExtra("EXAM_DURATION", 0)
        setTimerView(model.beginAt, model.currentTime, duration)
        // When time runs out the paper is submitted and the answer card replaces the current
        // question.
        end_timer.onTimeEndListener = {
            onEndDialog()
            replaceFragment(-1)
            seiCardPaper(-1)
        }
        summary = model.summary

        // Every "(X)" placeholder in a fill-in question becomes a choice with that code.
        model.fillList?.forEach { fillModel ->
            val pattern = Pattern.compile("\\(\\s*[A-Z]\\s*\\)")
            // Each match is stored as written, brackets and spaces included; e.g. "Pick (A) or ( B
            // )" yields codes "(A)" and "( B )". Only a single uppercase letter inside the
            // brackets matches.
            val matcher = pattern.matcher(fillModel.question)
            while (matcher.find()) {
                // Choices are created lazily; any choices the paper already has are kept, and the
                // codes are appended to them.
                if (fillModel.choices == null) {
                    fillModel.choices = ChoicesModel()
                    fillModel.choices?.list = ArrayList()
                }
                fillModel.choices?.list?.apply {
                    add(ChoicesItemModel().apply {
                        this.code = matcher.group()
                    })
                }
            }
        }

        // Every judge question gets two appended choices, code "1" for correct and "0" for wrong,
        // after any existing ones.
        model.judgeList?.forEach { judgeModel ->
            if (judgeModel.choices == null) {
                judgeModel.choices = ChoicesModel()
                judgeModel.choices?.list = ArrayList()
            }
            judgeModel.choices?.list?.apply {
                add(createChoiceItem(this@ExamActivity, R.string.exam_label_correct, "1"))
                add(createChoiceItem(this@ExamActivity, R.string.exam_label_wrong, "0"))
            }
        }

        // Questions are grouped by type in this order, then sorted by order; sortBy is stable, so
        // questions with equal order keep their type grouping.
        questionList.apply {
            clear()
            addExamDataList(model.singleList, "single")
            addExamDataList(model.multiList, "multi")
            addExamDataList(model.fillList, "fill")
            addExamDataList(model.judgeList, "judge")
            addExamDataList(model.lineList, "line")
            addExamDataList(model.qaList, "qa")
            if (size > 1) {
                sortBy(QuestionModel::order)
            }
        }

        question_count.text = getString(R.string.exam_format_question_count, questionList.size)

        // With an empty paper index 0 is invalid, so the answer card is shown instead.
        replaceFragment(0)
    }

    @SuppressLint("SetTextI18n")
    private fun createChoiceItem(activity: ExamActivity, stringId: Int, code: String): ChoicesItemModel {
        return ChoicesItemModel().apply {
            this.choice = activity.getString(stringId)
            this.code = code
        }
    }

    // The questionType tag set here is what createFragment switches on; a null list adds nothing.
    private fun MutableList<QuestionModel>.addExamDataList(list: List<QuestionModel>?, type: String) {
        list?.forEach {
            it.questionType = type
            add(it)
        }
    }

    private fun setTimerView(beginTime: Long, curTime: Long, examDuration: Int) {
        val countDownInterval = 60000
        // Remaining milliseconds: duration times one minute minus the time already elapsed on the
        // server, e.g. 90 min, begin 1000000, current 1600000 gives 5400000 - 600000 = 4800000.
        val leftTime = examDuration * countDownInterval - (curTime - beginTime)
        end_timer.setTimes(leftTime)
        end_timer.timeTill = leftTime
        end_timer.run()
    }

    private fun isValidIndex(index: Int) = index in 0 until questionList.size

    @SuppressLint("CommitTransaction")
    internal fun replaceFragment(index: Int) {
        if (isValidIndex(index)) {
            currentQuestion = questionList[index]
            currentIndex = index
        }

        // Fragments are reused by tag (question id, or "AnswerCardFragment"), and old ones are
        // only hidden, never removed, so each keeps its state.
        val fragment = findFragment(index) ?: createFragment(index)

        supportFragmentManager.beginTransaction().apply {
            currentFragment?.let {
                hide(it)
            }
            show(fragment)
            commit()
        }

        seiSubmitAnswer(index)

        seiCardPaper(index)

        // Updated after the transaction, so the hide above always acts on the previously shown
        // fragment.
        currentFragment = fragment
    }

    // For a question the button saves and advances; on the answer card it submits the paper and
    // disables itself until a submit failure enables it again.
    private fun seiSubmitAnswer(index: Int) {
        submit_and_next.isEnabled = true
        if (isValidIndex(index)) {
            submit_and_next.setOnClickListener {
                apiHandler.sendEmptyMessage(API_WHAT_ANSWER_QUESTION)
            }

            submit_and_next.setText(R.string.exam_label_submit_and_next)
            submit_and_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_right_arrow, 0)
        } else {
            submit_and_next.setOnClickListener {
                submit_and_next.isEnabled = false
                onEndDialog()
            }

            submit_and_next.setText(R.string.exam_label_submit_paper)
            submit_and_next.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_done, 0)
        }
    }

    private fun seiCardPaper(index: Int) {
        if (isValidIndex(index)) {
            answer_card.setText(R.string.exam_label_answer_card)
            answer_card.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_answer_card, 0, 0, 0)
            // The save is posted after switching to the card, so when the handler runs
            // currentFragment is the AnswerCardFragment and it saves without advancing.
            answer_card.setOnClickListener {
                replaceFragment(-1)
                seiCardPaper(-1)

                apiHandler.sendEmptyMessage(API_WHAT_ANSWER_QUESTION)
            }
        } else {
            answer_card.setText(R.string.exam_label_question)
            answer_card.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paper, 0, 0, 0)
            answer_card.setOnClickListener {
                // Returns to currentIndex, the last question shown before the card.
                replaceFragment(currentIndex)
                seiCardPaper(currentIndex)
            }
        }
    }

    private fun findFragment(index: Int): Fragment? {
        // Any out-of-range index means the answer card.
        if (!isValidIndex(index)) {
            return supportFragmentManager.findFragmentByTag("AnswerCardFragment")
        }
        val question: QuestionModel = questionList[index]
        return supportFragmentManager.findFragmentByTag(question.id)
    }

    @SuppressLint("CommitTransaction")
    private fun createFragment(index: Int): BaseFragment {
        // Judge questions reuse the single-choice fragment; an unknown type falls back to the
        // answer card but is still tagged with its question id.
        val type: String = if (!isValidIndex(index)) "AnswerCardFragment" else questionList[index].questionType
        val fragment: BaseFragment = when (type) {
            "AnswerCardFragment" -> newAnswerCardFragment()
            "single" -> newSingleChoiceFragment(index)
            "multi" -> newMultipleChoiceFragment(index)
            "fill" -> newFillBlankFragment(index)
            "judge" -> newSingleChoiceFragment(index)
            "qa" -> newQaFragment(index)
            "line" -> newLinePairFragment(index)
            else -> {
                Log.w(TAG, "createFragment : EXAM_QUESTION_TYPE_???")
                newAnswerCardFragment()
            }
        }
        supportFragmentManager.beginTransaction().apply {
            // Committed in its own transaction; replaceFragment then shows it in a second one.
            add(R.id.exam_paper_frame, fragment, if (isValidIndex(index)) questionList[index].id else type)
            commit()
        }
        return fragment
    }

    // Stores the answer on every question with a matching id; a mark of 2 is kept, and any other
    // mark becomes 1.
    override fun onAnswerChanged(questionId: String, userAnswer: String) {
        for (question in questionList) {
            if (questionId == question.id) {
                question.myAnswer = userAnswer

                if (question.mark != 2) {
                    question.mark = 1
                }
            }
        }
    }

    override fun onQuestionSelected(index: Int) {
        replaceFragment(index)
    }

    override fun onMarkChanged(questionId: String, mark: Int) {

    }
}
