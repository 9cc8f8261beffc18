/*
 * Response type extending BaseResp in which allGrade, correctGrade and amlist may all be null.
 */
package com.ixdalio.app.livekit.cloudlivekit.entity

data class ResultEntity(var allGrade: Int?, var correctGrade: Int?, var amlist: List<ResultListEntity>?) : BaseResp()
