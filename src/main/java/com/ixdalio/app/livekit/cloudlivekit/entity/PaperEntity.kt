/*
 * Holds one paper with its createTime, content, id, optional questionsUrl and its questions as a
 * QuestionEntity list in topicList.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

/**
 * questionsUrl is the only nullable field, and its comment says an empty value means no survey
 * link, so readers should handle both null and empty.
 */
data class PaperEntity(
        var createTime:         /**
                                 * 发送时间
                                 */
        Long,
        var tlQuestionsContent:         /**
                                         * 课程/考试内容
                                         */
        String,
        var tlQuestionsId:         /**
                                    * 课程/考试id
                                    */
        String,
        var questionsUrl:         /**
                                   * 试卷跳转调研链接（为空无调研）
                                   */
        String?, var topicList: List<QuestionEntity>)
