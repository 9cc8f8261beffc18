/*
 * Pairs an answerNumber with an integer isCorrect value; both are non-null.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class ResultListEntity(var answerNumber: Int, var isCorrect: Int)
