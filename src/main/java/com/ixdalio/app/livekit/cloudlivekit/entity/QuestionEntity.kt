/*
 * Holds one question with its OptionEntity list aelist; topicType and contentAnswer are nullable.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class QuestionEntity(
        var topicContent: String, var aelist: List<OptionEntity>, var topicType: Int?, var topicId: String,
        var topicRoomNumber: String, var contentAnswer: String?)
