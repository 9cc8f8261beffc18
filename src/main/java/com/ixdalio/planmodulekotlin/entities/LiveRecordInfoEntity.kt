package com.ixdalio.planmodulekotlin.entities

/**
 * 课程录播数据
 */
data class LiveRecordInfoEntity(var location: String?, var recordUrl: String?)
