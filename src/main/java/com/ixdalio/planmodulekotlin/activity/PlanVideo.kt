/*
 * Holds one plan video's playback state: course and chapter identifiers, progress values and
 * several optional lists, with faceTimes as the only property that can be reassigned.
 */
package com.ixdalio.planmodulekotlin.activity

/**
 * Callers must pass the five nullable lists, videoType and recordId because only these have no
 * defaults; each instance otherwise gets its own new empty faceTimes list.
 */
data class PlanVideo(
  val title: String = "",
  val planId: String = "",
  val courseId: String = "",
  val courseName: String = "",
  val chapterId: String = "",
  val path: String = "",
  val keynoteJson: String = "",
  val progress: Int = 0,
  val isFirst: Boolean = false,
  val chapters: ArrayList<String>?,
  val position: Int = 0,
  val videoTitle: ArrayList<String>?,
  val videoSize: Int = 0,
  val isPlayFinish: ArrayList<String>?,
  val videoChaptersId: ArrayList<String>?,
  val videoProgressList: ArrayList<Int>?,
  val videoType: String,
  val recordId: String,
  var faceTimes: ArrayList<Int> = arrayListOf()
)
