/*
 * Holds swappable callbacks and shared values that course screens use to reach the host app; an
 * unassigned callback does nothing.
 */
package com.ixdalio.course

import kotlinx.coroutines.CoroutineScope

object CourseModuleExchanger {

  /**
   * Must be assigned before first read, or Kotlin throws.
   */
  lateinit var applicationScope: () -> CoroutineScope
  var showToast: (String) -> Unit = {}
  var openWebScreen: (String) -> Unit = {}
  val videoHeader = mapOf("Referer" to "https://courses.example/")
  var openMainCourseScreen: () -> Unit = {}
  var openSettleScreen: (String) -> Unit = {}
  var openExamScreen: () -> Unit = {}
  var waterMarkText: () -> String = { "" }
}
