/*
 * Pairs each paper state's JSON value with a display description.
 */
package com.ixdalio.rx.network.questionbank

enum class PaperStatus(val value: String, val description: String) {
  None("none", ""),
  Answered("answered", "重新答题"),
  Unanswered("unanswered", "继续上次"),
  Ungrade("ungrade", "继续评分")
}
