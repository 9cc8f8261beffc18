/*
 * Holds one answer option: answerSelect, answerContent text, a nullable isSelect flag and
 * answerId.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class OptionEntity(
        var answerSelect: String,
        var answerContent:         /**
                                    * 课程/考试答案选项
                                    */
        String, var isSelect: Boolean?, var answerId: String)
