package com.ixdalio.examkit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ixdalio.examkit.net.Network
import com.ixdalio.examkit.net.NetworkConfig
import com.ixdalio.examkit.ui.ExamActivity
import com.ixdalio.examkit.ui.ExamResultActivity
import com.ixdalio.examkit.ui.MultipleChoiceAdapter
import com.ixdalio.examkit.ui.MultipleChoiceFragment
import com.ixdalio.examkit.ui.MultipleChoiceViewHolder
import com.ixdalio.examkit.ui.QaFragment
import com.ixdalio.examkit.ui.questionList
import com.ixdalio.examkit.ui.widget.TimerTextView
import com.ixdalio.rx.network.app.ApiApp
import com.ixdalio.rx.network.app.LatestVersion
import com.ixdalio.rx.network.app.Token
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.nio.file.Path
import com.ixdalio.rx.network.Network as RxNetwork
import com.ixdalio.rx.network.NetworkConfig as RxNetworkConfig

/**
 * An exam from the plan's exam list through ExamKit and ExamActivity against the server stand-in:
 * status, start, answer, submit and result; then the status rules (continue or restart, no more
 * sittings once passed).
 */
@RunWith(RobolectricTestRunner::class)
class ExamKitTest {
    private lateinit var server: StubServer
    private var token = ""

    @Before
    fun start() {
        server = StubServer.start(0, Path.of("stubs/server/seed.json"))
        System.setProperty("app.server.url", "http://127.0.0.1:${server.port()}")
        RxNetwork.networkConfig = RxNetworkConfig().apply { token = { this@ExamKitTest.token } }
        var synced: Token? = null
        ApiApp.syncConfig(6009, object : RxNetwork.OnResponseModel2Listener<LatestVersion, Token> {
            override fun onSuccess(model1: LatestVersion?, model2: Token?) { synced = model2 }
            override fun onError(message: String) = throw AssertionError(message)
            override fun onFailure(status: Int, message: String) = throw AssertionError(message)
        })
        idleUntil { synced != null }
        token = synced!!.tokenId
        Network.setNetworkConfig(object : NetworkConfig {
            override fun <T : Any?> load(service: Class<T>, url: String): T = RxNetwork.load(service, url)
            override fun getBaseUrl() = "https://exam.example/"
            override fun getLoginName() = "13800000001"
        })
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("app.server.url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }

    private fun host(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.ExamTheme)
        return controller.setup().get()
    }

    /** Waits for a dialog other than [previous], presses one of its buttons and returns it. */
    private fun press(previous: Dialog?, which: Int): Dialog {
        idleUntil { ShadowDialog.getLatestDialog() !== previous }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    /** Opens the exam from the host, confirms the start dialog and returns the loaded exam screen. */
    private fun openExam(host: AppCompatActivity): ExamActivity {
        ExamKit.openExamActivity(host, "x1", 0, 30) {}
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(ExamActivity::class.java.name, intent.component!!.className)
        questionList.clear()
        val exam = Robolectric.buildActivity(ExamActivity::class.java, intent).setup().get()
        idleUntil { questionList.size == 5 }
        shadowOf(Looper.getMainLooper()).idle()
        return exam
    }

    @Test
    fun examIsAnsweredSubmittedAndScored() {
        val exam = openExam(host())
        // Question 1 (single choice) through its page: choose B, then "submit and next".
        val group = exam.findViewById<RadioGroup>(R.id.question_choice_list)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.tag == "B" }.performClick()
        exam.findViewById<TextView>(R.id.submit_and_next).performClick()
        idleUntil { !questionList[0].isAnswerModify }
        assertEquals("B", questionList[0].myAnswer)
        // The others as their pages report them; the true/false page offers codes "1" and "0".
        assertEquals(listOf("1", "0"), questionList[2].choices!!.list!!.map { it.code })
        exam.onAnswerChanged("xq2", "CA")
        exam.onAnswerChanged("xq3", "1")
        exam.onAnswerChanged("xq4", "AB")
        exam.onAnswerChanged("xq5", "按压止血")
        // The answer card, then "submit paper": pending answers go first, then the paper.
        exam.findViewById<TextView>(R.id.answer_card).performClick()
        exam.findViewById<TextView>(R.id.submit_and_next).performClick()
        var result: android.content.Intent? = null
        idleUntil { result = result ?: shadowOf(exam).nextStartedActivity; result != null }
        assertEquals(ExamResultActivity::class.java.name, result!!.component!!.className)
        // single + multiple (any order) + true/false; the line pair is wrong, Q&A is marked by hand
        assertEquals("得分 60 分，已通过", result!!.getStringExtra("param2"))
        assertTrue(exam.isFinishing)
    }

    /** Goes on with "submit and next" until the page of type T shows, and gives its view. */
    private inline fun <reified T : Fragment> pageOf(exam: ExamActivity): View {
        repeat(questionList.size) {
            if (exam.supportFragmentManager.fragments.none { it is T }) {
                exam.findViewById<TextView>(R.id.submit_and_next).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                idleUntil { questionList.none { it.isAnswerModify } }
            }
        }
        return exam.supportFragmentManager.fragments.first { it is T }.requireView()
    }

    @Test
    fun multipleChoiceAndQuestionAndAnswerPagesReportTheirAnswers() {
        val exam = openExam(host())
        val choices = pageOf<MultipleChoiceFragment>(exam).findViewById<RecyclerView>(R.id.question_choice_list)
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        choices.layout(0, 0, 1080, 1920)
        listOf(2, 0, 1, 1).forEach { choices.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CheckBox>(R.id.item_choice).performClick() }
        assertEquals("CA", questionList[1].myAnswer)
        pageOf<QaFragment>(exam).findViewById<TextInputLayout>(R.id.qa_input_answer).editText!!.setText("按压止血")
        assertEquals("按压止血", questionList[4].myAnswer)
        assertTrue(!questionList[1].isAnswerModify && questionList[4].isAnswerModify)
    }

    /** A choice row that the list reuses for another choice shows that choice's state, also once every tick is taken back. */
    @Test
    fun aReusedMultipleChoiceRowShowsItsOwnChoice() {
        val choices = pageOf<MultipleChoiceFragment>(openExam(host())).findViewById<RecyclerView>(R.id.question_choice_list)
        val adapter = choices.adapter as MultipleChoiceAdapter
        fun row(position: Int) = adapter.createViewHolder(choices, 0).also { adapter.bindViewHolder(it, position) }
        fun MultipleChoiceViewHolder.box() = itemView.findViewById<CheckBox>(R.id.item_choice)
        // A (体温) ticked in one row, then, scrolled back into another row, unticked there.
        val first = row(0).apply { box().performClick() }
        row(0).box().performClick()
        assertEquals("", questionList[1].myAnswer)
        adapter.bindViewHolder(first, 2)
        assertFalse(first.box().isChecked)
    }

    @Test
    fun statusOffersContinueOrRestartAndRefusesOncePassed() {
        val host = host()
        openExam(host).finish()
        // An open paper: continue or restart; restart submits it (nothing answered: failed) and offers a new start.
        ExamKit.openExamActivity(host, "x1", 0, 30) {}
        press(press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE)
        questionList.clear() // else the first sitting's list meets the wait before this paper has come
        val exam = Robolectric.buildActivity(ExamActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil { questionList.size == 5 && questionList.all { it.myAnswer.isEmpty() } }
        listOf("xq1" to "B", "xq2" to "AC", "xq3" to "1", "xq4" to "BA").forEach { (id, a) -> exam.onAnswerChanged(id, a) }
        exam.findViewById<TextView>(R.id.answer_card).performClick()
        exam.findViewById<TextView>(R.id.submit_and_next).performClick()
        idleUntil { exam.isFinishing }
        // Passed (80): no further sitting.
        ExamKit.openExamActivity(host, "x1", 0, 30) {}
        idleUntil { ShadowToast.getTextOfLatestToast() == host.getString(R.string.exam_label_stop_exam) }
    }

    @Test
    fun aNinetyMinuteCountdownEndsAfterNinetyMinutes() {
        val timer = TimerTextView(host())
        var ended = false
        timer.onTimeEndListener = { ended = true }
        timer.setTimes(90 * 60_000L)
        // One run a second: 90:00 down to 00:00, and the next run ends it.
        repeat(90 * 60 + 1) { timer.run() }
        assertEquals("00:00", timer.text.toString())
        assertTrue(ended)
    }
}
