/*
 * Texts for an evaluation prompt, a button label plus a dialog title and message, held by
 * ExamStatusModel.evaluationConfig.
 */
package com.ixdalio.examkit.net

data class EvaluationConfigEntity(
    var buttonText: String,
    var dialogTitle: String,
    var dialogMessage: String
)
