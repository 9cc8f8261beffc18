/*
 * Defines the string codes for question types and for the exam-status action, and the integer
 * states a question's mark can take.
 */
package com.ixdalio.examkit.net

const val EXAM_QUESTION_TYPE_SINGLE = "single" //单选题
const val EXAM_QUESTION_TYPE_MULTI = "multi" //多选题
const val EXAM_QUESTION_TYPE_FILL = "fill" //填空题
const val EXAM_QUESTION_TYPE_JUDGE = "judge" //判断题
const val EXAM_QUESTION_TYPE_QA = "qa" //问答题
const val EXAM_QUESTION_TYPE_LINE = "line" //连线题
/**
 * Fallback type; QuestionModel.questionType starts with this value until something assigns a real
 * one.
 */
const val EXAM_QUESTION_TYPE_NAN = "NaN" //未知题型

//提交考试的动作
const val EXAM_STATUS_ACTION_EXPIRED = "expired"//已过期，不能在进行或查看考试记录
const val EXAM_STATUS_ACTION_NO = "no"//不能开始考试，到了考试次数的上限，考试已通过 无法再继续考试
const val EXAM_STATUS_ACTION_CONTINUE = "continue"//不能正常考试，但是可以继续之前的考试
const val EXAM_STATUS_ACTION_EVALUATE = "evaluate"//提示用户可以填写满意度调查问卷
const val EXAM_STATUS_ACTION_YES = "yes"//可以正常进行考试

/**
 * These match QuestionModel.mark, whose default of 0 equals unanswered.
 */
const val EXAM_QUESTION_MARK_UNANSWERED = 0
const val EXAM_QUESTION_MARK_ANSWERED = 1
const val EXAM_QUESTION_MARK_MARK = 2
