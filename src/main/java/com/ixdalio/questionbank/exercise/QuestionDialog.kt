package com.ixdalio.questionbank.exercise

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The question bank's confirmations: each calls [confirm] on OK and [cancel] on cancel.
 */
object QuestionDialog {

    fun deleteExamHistory(context: Context, confirm: () -> Unit, cancel: () -> Unit) =
        show(context, "确定删除选中的考试记录吗？", confirm, cancel)

    fun submitPaper(context: Context, unansweredCount: Int, confirm: () -> Unit, cancel: () -> Unit) =
        show(context, if (unansweredCount > 0) "还有${unansweredCount}道题未作答，确定交卷吗？" else "确定交卷吗？", confirm, cancel)

    private fun show(context: Context, message: String, confirm: () -> Unit, cancel: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("确定") { _, _ -> confirm() }
            .setNegativeButton("取消") { _, _ -> cancel() }
            .show()
    }
}
