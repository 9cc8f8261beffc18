package com.ixdalio.examkit.net

import com.google.gson.annotations.SerializedName

class ExamStatusModel : BaseModel(){

    /**
     * action:各状态说明
     * expired  过期
     * no   不能开始考试，到了考试次数的上限，考试已通过 无法再继续考试
     * continue 不能正常考试，但是可以继续之前的考试
     * evaluate 提示用户可以填写问卷
     * yes 可以正常进行考试
     *
     * record_id:当action为yes或continue的时候此字段有值
     *
     * reason:当action为no的时候，提示文案信息
     */
    @SerializedName("action")
    var action = ""

    /**
     * It stays an empty string rather than null when the response omits it.
     */
    @SerializedName("record_id")
    var recordId = ""

    @SerializedName("reason")
    var reason = ""

    /**
     * With no SerializedName, Gson reads the key evaluationConfig, and the field stays null when
     * that key is absent.
     */
    var evaluationConfig: EvaluationConfigEntity? = null
}
