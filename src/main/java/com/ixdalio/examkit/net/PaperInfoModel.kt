/*
 * Gson-mapped shape of an exam paper response: one paper with timing fields, per-type summary
 * counts and scores, and a separate question list for each of the six types. Each QuestionModel
 * carries its choices, the stored answer and a mark. questionType has no @SerializedName and
 * defaults to EXAM_QUESTION_TYPE_NAN; nothing here sets it from the list a question came from.
 * Assigning myAnswer raises isAnswerModify, so callers can tell answers edited on the device from
 * the ones the server sent. beginAt and currentTime are both in seconds, so they can be compared
 * without unit conversion.
 */
package com.ixdalio.examkit.net

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson leaves paper null when the response has no paper key, so readers must null-check it before
 * using any list.
 */
class PaperInfoModel : BaseModel() {
    /**
     * paper
     */
    @SerializedName("paper")
    var paper: PaperModel? = null

    /**
     * paper
     */
    class PaperModel {
        /**
         * 答题卡id
         */
        @SerializedName("id")
        var paperId = ""

        /**
         * 考试的开始时间（时间戳，以秒为单位）
         */
        @SerializedName("begin_at")
        var beginAt = 0L

        /**
         * 服务器端的当前时间戳（以秒为单位）
         */
        @SerializedName("current_time")
        var currentTime = 0L

        /**
         * Raw integer from show_type; no code in this file gives its values a meaning.
         */
        @SerializedName("show_type")
        var showType = 0

        /**
         * 题型汇总信息
         */
        @SerializedName("summary")
        var summary: SummaryModel? = null

        /**
         * 单选题列表
         */
        @SerializedName("single_list")
        var singleList: List<QuestionModel>? = null

        /**
         * 多选题列表
         */
        @SerializedName("multi_list")
        var multiList: List<QuestionModel>? = null

        /**
         * 填空题列表
         */
        @SerializedName("fill_list")
        var fillList: List<QuestionModel>? = null

        /**
         * 判断题列表
         */
        @SerializedName("judge_list")
        var judgeList: List<QuestionModel>? = null

        /**
         * 连线题列表
         */
        @SerializedName("line_list")
        var lineList: List<QuestionModel>? = null

        /**
         * 问答题列表
         */
        @SerializedName("qa_list")
        var qaList: List<QuestionModel>? = null
    }

    /**
     * 题型汇总信息
     */
    class SummaryModel {
        /**
         * 单选
         */
        @SerializedName("single")
        var single: QuestionAttributeModel? = null

        /**
         * 多选
         */
        @SerializedName("multiple")
        var multiple: QuestionAttributeModel? = null

        /**
         * 判断题
         */
        @SerializedName("judge")
        var judge: QuestionAttributeModel? = null

        /**
         * 问答题
         */
        @SerializedName("qa")
        var qa: QuestionAttributeModel? = null

        /**
         * 填空题
         */
        @SerializedName("fill")
        var fill: QuestionAttributeModel? = null

        /**
         * 连线题
         */
        @SerializedName("line")
        var line: QuestionAttributeModel? = null

        /**
         * 总分
         */
        @SerializedName("total")
        var total: QuestionAttributeModel? = null
    }

    /**
     * 不同题型的基本属性
     */
    class QuestionAttributeModel {
        /**
         * 该题型有多少道题
         */
        @SerializedName("items")
        var items = 0

        /**
         * 该题型卷面总分
         */
        @SerializedName("score")
        var score: Double = 0.0
    }

    /**
     * The same class serves every per-type list, so the list a question sits in reveals its type,
     * and questionType only carries it once something assigns it.
     */
    class QuestionModel {
        /**
         * 题目id
         */
        @SerializedName("id")
        var id = ""

        /**
         * 题目类型
         */
        var questionType = EXAM_QUESTION_TYPE_NAN

        /**
         * 所在题型内部的排序
         */
        @SerializedName("order")
        var order = 0

        /**
         * 选择题选项
         */
        @SerializedName("choices")
        var choices: ChoicesModel? = null

        /**
         * 题干（html）
         */
        @SerializedName("question")
        var question = ""

        /**
         * 我的答案（如果题型是选择题，就是标识符“A, B, C”等等，如果不是，就是字符串）
         */
        @SerializedName("my_answer")
        var myAnswer = ""
            set(value) {
                field = value
                // Any assignment raises the flag, even one that equals the old value; for example,
                // setting "A" over "A" still counts as modified. Gson writes fields by reflection
                // rather than through this setter, so a freshly parsed question keeps the flag
                // false.
                isAnswerModify = true
            }

        /**
         * 答案是否被修改过(不属于服务器下发的数据)
         */
        var isAnswerModify = false

        /**
         * 题目标记（见 EXAM_QUESTION_MARK_*：0 未答，1 已答，2 标记）
         */
        @SerializedName("mark")
        var mark = 0
    }

    /**
     * sort is kept as a raw string rather than a boolean, so how it encodes shuffled or not is
     * decided by the server's values.
     */
    class ChoicesModel {
        /**
         * 多选题的标识符（AB等）是否打乱
         */
        @SerializedName("sort")
        var sort = ""

        /**
         * 多选题的标识符
         */
        @SerializedName("list")
        var list: ArrayList<ChoicesItemModel>? = null
    }

    /**
     * code is the identifier, such as A, that myAnswer stores for choice questions; choice holds
     * the text shown for that option.
     */
    class ChoicesItemModel {
        /**
         * 多选题标识符
         */
        @SerializedName("code")
        var code = ""

        /**
         * 多选题选项内容
         */
        @SerializedName("choice")
        var choice = ""
    }
}
