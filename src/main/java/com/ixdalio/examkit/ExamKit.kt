/*
 * Opens the exam screen only after confirmation dialogs. Practice exams (examType 1) need a single
 * confirmation. Other types first ask the server for the user's exam status and branch on the
 * returned action: start, continue or restart, refuse, or an evaluation prompt that hands control
 * back to the caller. Every path that opens the exam uses one Intent whose extras are set before
 * any dialog appears.
 */
package com.ixdalio.examkit

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixdalio.examkit.net.ExamStatusModel
import com.ixdalio.examkit.net.OnResponseModelListener
import com.ixdalio.examkit.net.apiExamStatus
import com.ixdalio.examkit.net.apiSubmitPaper
import com.ixdalio.examkit.net.networkConfig
import com.ixdalio.examkit.ui.ExamActivity
import org.jetbrains.anko.alert

class ExamKit {
    companion object {
        /**
         * Log tag for the debug messages written when a status or submit request fails.
         */
        private const val TAG = "ExamKit"

        /**
         * 打开考试页面
         * @param context Context
         * @param examId String, 试卷ID
         * @param examType Int, 考试类型
         * @param duration Int, 考试时长
         * @param evaluationClickListener Function0<Unit>, 评估点击事件
         */
        @JvmStatic
        fun openExamActivity(context: Context, examId: String, examType: Int, duration: Int, evaluationClickListener: (() -> Unit)) {
            // Built once before any branching, so every dialog button that opens the exam passes
            // the same id, type and duration.
            val intent = Intent(context, ExamActivity::class.java)
            intent.putExtra("EXAM_ID", examId)
            intent.putExtra("EXAM_TYPE", examType)
            intent.putExtra("EXAM_DURATION", duration)

            // Practice skips the server status check entirely and only asks for confirmation.
            if (examType == 1) {
                context.alert(R.string.exam_label_start_exercise_tip, R.string.exam_label_tip) {
                    negativeButton(R.string.exam_label_cancel) { dialog ->
                        dialog.dismiss()
                    }
                    positiveButton(R.string.exam_label_start_exercise) {
                        context.startActivity(intent)
                    }
                }.show()
            } else {
                // When networkConfig is null, non-practice calls return without showing any dialog
                // or toast.
                networkConfig?.let {

                    apiExamStatus(it.loginName, examId, object : OnResponseModelListener<ExamStatusModel> {

                        override fun onSuccess(model: ExamStatusModel?) {

                            // A null model or an unknown action matches no branch, so nothing is
                            // shown. In the "continue" branch, model is non-null because its
                            // action matched a string, which is what allows model.recordId without
                            // a safe call.
                            when (model?.action) {
                                "yes", "expired" -> startExamDialog(context, intent)
                                "continue" -> choiceExamDialog(context, intent, model.recordId, examType)
                                "no" -> {
                                    // "no" means the user may not enter the exam, so only a short
                                    // message is shown.
                                    val toast = Toast.makeText(context, R.string.exam_label_stop_exam, Toast.LENGTH_SHORT)
                                    toast.show()
                                }
                                "evaluate" -> {
                                    // Title and message come from the server and are null when
                                    // evaluationConfig is absent.
                                    AlertDialog.Builder(context)
                                        .setTitle(model.evaluationConfig?.dialogTitle)
                                        .setMessage(model.evaluationConfig?.dialogMessage)
                                        .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
                                        .setPositiveButton("确定") { dialog, which ->
                                            dialog.dismiss()
                                            // The caller's callback runs only on confirmation,
                                            // after the dialog is dismissed. Cancel never invokes
                                            // it.
                                            evaluationClickListener()
                                        }.show()
                                }
                            }
                        }

                        // Both failure callbacks log at debug level and show a toast. onError uses
                        // the message that asks the user to check the network.
                        override fun onFailure(status: Int, message: String) {
                            Log.d(TAG, "apiExamStatus::onFailure : [$status] $message")
                            val toast = Toast.makeText(context, R.string.exam_label_get_status_fail, Toast.LENGTH_SHORT)
                            toast.show()
                        }

                        override fun onError(message: String?) {
                            Log.d(TAG, "apiExamStatus::onError : $message")
                            val toast = Toast.makeText(context, R.string.exam_label_get_status_fail_check_network, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    })
                }
            }
        }

        /**
         * Continuing opens the exam at once with no further confirmation. Restarting first submits
         * the record given as recordId, and only a successful submit leads on to the start dialog.
         */
        private fun choiceExamDialog(context: Context, intent: Intent, recordId: String, examType: Int) {
            // The negative button continues and the positive button restarts, which is the reverse
            // of the usual cancel/confirm placement.
            context.alert(R.string.exam_label_continue_or_restart_exam, R.string.exam_label_tip) {
                negativeButton(R.string.exam_label_continue_exam) {
                    context.startActivity(intent)
                }
                positiveButton(R.string.exam_label_restart_exam) {

                    // With no networkConfig, tapping restart does nothing.
                    networkConfig?.let {
                        apiSubmitPaper(it.loginName, recordId, examType, object : OnResponseModelListener<String> {

                            // The returned body is ignored. Any success moves on to the ordinary
                            // start confirmation.
                            override fun onSuccess(model: String?) {
                                startExamDialog(context, intent)
                            }

                            // On failure the start dialog never appears, so the old record stays
                            // unsubmitted.
                            override fun onFailure(status: Int, message: String) {
                                Log.d(TAG, "apiSubmitPaper::onFailure : [$status] $message")
                                val toast = Toast.makeText(context, R.string.exam_label_submit_paper_fail, Toast.LENGTH_SHORT)
                                toast.show()
                            }

                            override fun onError(message: String?) {
                                Log.d(TAG, "apiSubmitPaper::onError : $message")
                                val toast = Toast.makeText(context, R.string.exam_label_submit_paper_fail_check_network, Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        })
                    }
                }
            }.show()
        }

        /**
         * Shared by the "yes"/"expired" status and the post-restart path. Cancel only dismisses,
         * leaving no pending state.
         */
        private fun startExamDialog(context: Context, intent: Intent) {
            context.alert(R.string.exam_label_start_exam_tip, R.string.exam_label_tip) {
                negativeButton(R.string.exam_label_cancel) { dialog ->
                    dialog.dismiss()
                }
                positiveButton(R.string.exam_label_start_exam) {
                    context.startActivity(intent)
                }
            }.show()
        }
    }
}
