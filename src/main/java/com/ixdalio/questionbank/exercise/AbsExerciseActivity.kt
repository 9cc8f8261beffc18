/*
 * Hosts a paged exercise screen whose pages, title, progress bar and toolbar state all come from
 * the shared `paperData`, while subclasses supply loading, submitting, title and back behavior.
 * `onCreate` runs in a fixed order: register settings, read the `useWeb` preference, build the
 * toolbar, attach the pager and its callback, call `refreshAllData`, call `loadPaperInfo`, then
 * create the progress bar. Page changes update the current index, progress and favorite title.
 * They also submit answers every ten pages and ask subclasses to load neighbouring pages. A drag
 * held on the last page calls `onLastQuestionAnswered`.
 */
package com.ixdalio.questionbank.exercise

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.activity.FeedbackActivity
import com.ixdalio.questionbank.exercise.setting.ExerciseSetting
import com.ixdalio.questionbank.exercise.setting.ExerciseViewSettingDialogFragment
import com.ixdalio.questionbank.exercise.widget.ExerciseExamProgressBar
import com.ixdalio.questionbank.exercise.widget.ExerciseProgressBar
import com.ixdalio.questionbank.userId
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.QuestionModel
import com.ixdalio.rx.network.questionbank.QuestionType

/**
 * Serves as the listener for question fragments and the answer card dialog, answering their
 * queries from `paperData`.
 */
abstract class AbsExerciseActivity : AppCompatActivity(), QuestionFragment.OnQuestionFragmentListener,
  QuestionWebFragment.OnQuestionFragmentListener,
  AnswerCardDialogFragment.AnswerCardDialogListener {

  internal val onMenuClick = View.OnClickListener {
    ExerciseViewSettingDialogFragment.showSettingDialog(supportFragmentManager)
  }
  abstract val onBackClick: View.OnClickListener
  protected val paperData = ExerciseData()

  /**
   * Called on every pause, on every tenth page selection and when the last question is answered.
   */
  abstract val submitQuestionAnswer: () -> Unit

  /**
   * Runs when the user drags against the last page and releases; the default does nothing.
   */
  var onLastQuestionAnswered: () -> Unit = {}

  /**
   * Null until `setupProgress` runs, so `refreshProgress` calls made before that do nothing.
   */
  private var progressView: View? = null
  abstract val exerciseTitle: () -> String

  /**
   * Set only by `showErrorFrame`; it suppresses the resume and pause API calls, but
   * `submitQuestionAnswer` still runs on pause.
   */
  protected var isInErrorFrame = false

  abstract fun loadPaperInfo()

  abstract fun loadingNextPage()

  abstract fun loadingPreviousPage()

  override fun onCreate(savedInstanceState: Bundle?) {
    // Paired with `unregister` in `onDestroy`.
    ExerciseSetting.register()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_abs_exercise)

    // Writes the file-level `useWeb`, so every instance sees the value read most recently; the
    // default is true.
    useWeb = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useWeb", true)

    setupToolbar()

    findViewById<ViewPager2>(R.id.exercise_pager).adapter = ExercisePagerAdapter()
    findViewById<ViewPager2>(R.id.exercise_pager).registerOnPageChangeCallback(object :
      ViewPager2.OnPageChangeCallback() {
      // 统计在当前页以零偏移连续调用onPageScrolled的次数
      private var pageScrolledOffsetCount = 0
      // Page selections since the last periodic submit.
      private var viewCount = 0

      // 记录onPageScrolled的位置
      private var pageScrolledOffsetPosition = -1

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // `positionOffset` lies in [0, 1), so `toInt()` is always 0 and the pixel check alone
        // requires the page to be at rest; any movement resets the count.
        if (paperData.currentQuestionIndex == position && positionOffset.toInt() == 0 && positionOffsetPixels == 0) {
          pageScrolledOffsetCount++
          pageScrolledOffsetPosition = position
        } else {
          pageScrolledOffsetCount = 0
          pageScrolledOffsetPosition = -1
        }
      }

      override fun onPageSelected(position: Int) {
        // Must come first, because `refreshProgress` and `updateCollectStatus` read
        // `currentQuestion` through this index.
        paperData.currentQuestionIndex = position

        refreshProgress()

        updateCollectStatus()

        // 每浏览10道题提交一次答案
        checkViewQuestionCount()

        // Neighbour pages are requested only when `paperData` reports both a valid page and the
        // need to load it.
        if (paperData.nextPage.isValid() && paperData.needLoadingNextPage) {
          loadingNextPage()
        }
        if (paperData.previousPage.isValid() && paperData.needLoadingPreviousPage) {
          loadingPreviousPage()
        }
      }

      override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
          // Needs at least three consecutive at-rest callbacks on the current page before going
          // idle. For example, three zero-pixel scrolls on the final page followed by
          // `SCROLL_STATE_IDLE` fire the callback.
          if (pageScrolledOffsetCount > 2
            && paperData.currentQuestionIndex == pageScrolledOffsetPosition
            && paperData.isLastQuestion()
          ) {
            onLastQuestionAnswered()
          }
        }
      }

      private fun checkViewQuestionCount() {
        viewCount++
        if (viewCount > 9) {
          submitQuestionAnswer()
          viewCount = 0
        }
      }
    })

    refreshAllData()

    loadPaperInfo()

    setupProgress()
  }

  override fun onResume() {
    super.onResume()
    if (!isInErrorFrame) {
      // Paired with `onExercisePause`; both are skipped while the error frame shows.
      ApiQuestionBank.onExerciseResume(userId(), paperData.subjectId)
    }
  }

  override fun onPause() {
    super.onPause()
    submitQuestionAnswer()
    if (!isInErrorFrame) {
      ApiQuestionBank.onExercisePause(userId(), paperData.subjectId)
    }
  }

  override fun onDestroy() {
    // Only the exam bar owns a countdown, which is halted here.
    val view = progressView
    if (view is ExerciseExamProgressBar) {
      view.timer.setCountdownGo(false)
    }
    ExerciseSetting.unregister()
    super.onDestroy()
  }

  private fun setupToolbar() {

    val toolbar = findViewById<Toolbar?>(R.id.toolbar)
    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(onBackClick)
      toolbar.setNavigationIcon(R.drawable.question_bank_ic_back)
      toolbar.inflateMenu(R.menu.menu_exercise_setting)
      // Returns true for the four handled items and false otherwise.
      toolbar.setOnMenuItemClickListener {
        val willSkipItem = when (it.itemId) {
          R.id.menu_setting -> {
            // The item's action view may be null; `onMenuClick` ignores its argument.
            onMenuClick.onClick(it.actionView)
            true
          }
          R.id.menu_answer_card -> {
            onAnswerCardClick()
            true
          }
          R.id.menu_feedback -> {
            startActivity(
              Intent(
                toolbar.context,
                FeedbackActivity::class.java
              ).apply {
                putExtra("subjectId", paperData.subjectId)
                putExtra("questionId", paperData.currentQuestion.questionId)
              }
            )
            true
          }
          R.id.menu_collect -> {
            val currentQuestion = paperData.currentQuestion
            // Logs and toasts the code and message joined by a space, e.g. code 404 with "not
            // found" gives "404 not found".
            fun errorCodeCallback(code: Int, msg: String) {
              val message = "$code $msg"
              Log.w("AbsExerciseActivity", message)
              Toast.makeText(toolbar.context, message, Toast.LENGTH_SHORT).show()
            }

            // The success callbacks update the captured currentQuestion, then refresh the title for
            // whichever question is current when they run.
            if (currentQuestion.isFavor) {
              ApiQuestionBank.collectQuestionRemove(
                userId(), paperData.subjectId, currentQuestion.questionId,
                {
                  currentQuestion.isFavor = false
                  updateCollectStatus()
                  Toast.makeText(toolbar.context, "已取消收藏试题", Toast.LENGTH_SHORT).show()
                },
                ::errorCodeCallback
              )
            } else {
              // The section id is the paper's own one unless blank, then the current question's
              // one, then "". E.g. a blank paper id and a question section "s1" send "s1".
              ApiQuestionBank.collectQuestionAdd(
                userId(),
                paperData.subjectId,
                if (paperData.sectionId.isBlank()) (paperData.currentQuestion.sectionId ?: "") else paperData.sectionId,
                paperData.currentQuestion.type,
                currentQuestion.questionId,
                {
                  currentQuestion.isFavor = true
                  updateCollectStatus()
                  Toast.makeText(toolbar.context, "收藏试题成功", Toast.LENGTH_SHORT).show()
                },
                ::errorCodeCallback
              )
            }
            true
          }
          else -> {
            false
          }
        }

        return@setOnMenuItemClickListener willSkipItem
      }

      // 通过反射显示菜单图标
      val menu = toolbar.menu
      if (menu != null) {
        try {
          val setOptionalIconsVisible = menu.javaClass
            .getDeclaredMethod("setOptionalIconsVisible", Boolean::class.javaPrimitiveType)
          setOptionalIconsVisible.isAccessible = true
          setOptionalIconsVisible.invoke(menu, true)
        } catch (ignore: Exception) {
        }
      }

      // Sets the favorite title once the menu exists.
      updateCollectStatus()
    }
  }

  internal fun updateCollectStatus() {
    // 更新收藏按钮的标题
    findViewById<Toolbar?>(R.id.toolbar)?.menu?.findItem(R.id.menu_collect)?.apply {
      // The title offers the opposite of the current question's favorite state.
      title = if (paperData.currentQuestion.isFavor) "取消收藏" else "添加收藏"
    }
  }

  /**
   * `refreshAllData` relabels this button only while it is visible, so it must be shown before a
   * refresh to get its label.
   */
  fun showSubmitPaperButton(listener: View.OnClickListener) {
    val submitBtn = findViewById<TextView>(R.id.exercise_submit_paper)
    submitBtn.visibility = View.VISIBLE
    submitBtn.setOnClickListener(listener)
  }

  fun refreshAllData() {

    // Blanks the activity title; the visible title goes into the `toolbar_title` view instead.
    title = ""
    findViewById<TextView>(R.id.toolbar_title).text = exerciseTitle()

    // A new adapter rebuilds every page fragment from current `paperData`, then the pager jumps to
    // the current index without animation.
    findViewById<ViewPager2>(R.id.exercise_pager).adapter = ExercisePagerAdapter()
    findViewById<ViewPager2>(R.id.exercise_pager).setCurrentItem(paperData.currentQuestionIndex, false)

    refreshProgress()

    updateCollectStatus()

    val submitBtn = findViewById<TextView>(R.id.exercise_submit_paper)
    if (submitBtn.visibility == View.VISIBLE) {
      // Only `Exam` and `ExamScore` set a label; any other solution keeps the existing text.
      when (paperData.solution) {
        ExerciseSolution.Exam -> {
          findViewById<TextView>(R.id.exercise_submit_paper).text = "交卷"
        }
        ExerciseSolution.ExamScore -> {
          findViewById<TextView>(R.id.exercise_submit_paper).text = "查看成绩"
        }
        else -> {
        }
      }
    }
  }

  private fun setupProgress() {

    val progressLayout = findViewById<FrameLayout>(R.id.exercise_progress_layout)
    with(progressLayout) {
      // 清除老progress view
      removeAllViews()

      // `Exam` gets the countdown bar; every other solution gets the plain bar. The choice uses
      // `paperData.solution` as it stands when `onCreate` reaches this call.
      progressView = when (paperData.solution) {
        ExerciseSolution.Exam -> {
          ExerciseExamProgressBar(context)
        }
        else -> {
          ExerciseProgressBar(context)
        }
      }

      addView(progressView)
    }
  }

  /**
   * Callbacks are attached before the duration is set, and the duration comes from
   * `examRemainingTime`.
   */
  fun setupTimer() {
    val progressBar = progressView
    if (progressBar is ExerciseExamProgressBar) {
      val timer = progressBar.timer
      timer.setOnTimeEndCallback {
        Toast.makeText(progressBar.context, "时间到，正在交卷...", Toast.LENGTH_SHORT).show()

        onTimerEnd()
      }
      timer.setOnTimeTickCallback { millisecond: Long ->
        if (millisecond / 1000 == 600L) { // 剩余10分钟提醒
          Toast.makeText(
            progressBar.context, "离考试结束还剩10分钟！",
            Toast.LENGTH_SHORT
          ).show()
          paperData.examRemainingTime = millisecond
        } else if (millisecond / 1000 == 300L) { //剩余5分钟提醒
          Toast.makeText(
            progressBar.context, "离考试结束还剩5分钟！",
            Toast.LENGTH_SHORT
          ).show()
          paperData.examRemainingTime = millisecond
        } else if (millisecond / 1000 == 60L) { //剩余1分钟提醒
          Toast.makeText(
            progressBar.context, "离考试结束还剩1分钟！",
            Toast.LENGTH_SHORT
          ).show()
          paperData.examRemainingTime = millisecond
        }
      }
      // Has no effect unless the exam bar is showing.
      timer.setTimerDuration(paperData.examRemainingTime)
    }
  }

  fun hideTimer() {
    val progressBar = progressView
    if (progressBar is ExerciseExamProgressBar) {
      progressBar.hideTimer()
    }
  }

  private fun refreshProgress() {
    val bar = progressView
    if (bar != null) {
      if (bar is ExerciseProgressBar) {
        // Shows a 1-based number, e.g. index 0 of 20 questions displays as 1 of 20; both bar types
        // get identical calls.
        bar.setQuestionNumber(paperData.currentQuestionIndex + 1, paperData.totalNumber)
        bar.setQuestionType(paperData.currentQuestion.type)
      } else if (bar is ExerciseExamProgressBar) {
        bar.setQuestionNumber(paperData.currentQuestionIndex + 1, paperData.totalNumber)
        bar.setQuestionType(paperData.currentQuestion.type)
      }
    }
  }

  /**
   * Hook for the countdown reaching zero, called after the "time is up" toast; does nothing by
   * default.
   */
  protected open fun onTimerEnd() {}

  /**
   * Subclasses may override this to replace the answer card dialog.
   */
  protected open fun onAnswerCardClick() {

    AnswerCardDialogFragment.showAnswerCardDialog(supportFragmentManager, paperData.solution)
  }

  override fun getQuestionList(): Map<QuestionType, List<QuestionModel>> {
    return paperData.questionGroupByType()
  }

  override fun onAnswerCardClicked(questionNumber: Int) {
    // Jumping from the answer card rebuilds the whole pager through `refreshAllData` rather than
    // just scrolling.
    paperData.setCurrentQuestionByNumber(questionNumber)
    refreshAllData()
  }

  override fun onUserAnswered() {
    // Marks the result OK for the caller once any answer is given.
    setResult(Activity.RESULT_OK)

    if (paperData.isLastQuestion()) {
      // 如果是最后一题，直接提交试题
      submitQuestionAnswer()
    }
  }

  override fun paperSolution(): ExerciseSolution {
    return paperData.solution
  }

  /**
   * Replaces the pager, progress bar and submit button with a message view and sets
   * `isInErrorFrame`.
   */
  protected fun showErrorFrame(msg: String) {
    isInErrorFrame = true

    with(findViewById<FrameLayout>(R.id.exercise_frame)) {
      visibility = View.VISIBLE

      removeAllViews()

      View.inflate(context, R.layout.layout_empty, this)

      findViewById<TextView>(R.id.layout_content).text = msg
    }

    findViewById<ViewPager2>(R.id.exercise_pager).visibility = View.GONE
    findViewById<FrameLayout>(R.id.exercise_progress_layout).visibility = View.GONE
    findViewById<TextView>(R.id.exercise_submit_paper).visibility = View.GONE

    // With the menu cleared, later `updateCollectStatus` calls find no item and do nothing.
    findViewById<Toolbar?>(R.id.toolbar)?.menu?.clear()
  }

  inner class ExercisePagerAdapter : FragmentStateAdapter(this@AbsExerciseActivity) {

    override fun createFragment(position: Int): Fragment {
      // Each fragment receives only ids and its position; `useWeb` decides which fragment type is
      // used.
      return if (useWeb) {
        QuestionWebFragment.newInstance(paperData.userId, paperData.subjectId, position)
      } else {
        QuestionFragment.newInstance(paperData.userId, paperData.subjectId, position)
      }
    }

    /**
     * Follows `totalNumber`; zero gives an empty pager.
     */
    override fun getItemCount(): Int = paperData.totalNumber
  }
}

/**
 * Shared by all instances in the process and reassigned in every `onCreate`.
 */
private var useWeb = true
