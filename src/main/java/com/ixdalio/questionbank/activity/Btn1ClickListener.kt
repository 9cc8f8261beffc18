package com.ixdalio.questionbank.activity

import android.view.View
import com.ixdalio.questionbank.exercise.ExamExerciseActivity
import com.ixdalio.rx.network.questionbank.HistoryModel
import com.ixdalio.rx.network.questionbank.PaperStatus

/**
 * The button of an exam history row: an answered paper opens its report, any other paper is
 * continued in the exam.
 */
class Btn1ClickListener(private val activity: ExamHistoryActivity, private val model: HistoryModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (model.status == PaperStatus.Answered) {
            PaperReportActivity.startPaperReportActivity(activity, model.id, activity.subjectId)
        } else {
            ExamExerciseActivity.startExamExercise(activity, activity.subjectId, model.examinationId, model.name)
        }
    }
}
