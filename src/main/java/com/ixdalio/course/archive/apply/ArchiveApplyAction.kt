/*
 * Commands for the archive apply flow: load years, series or courses, or submit; none carries
 * arguments.
 */
package com.ixdalio.course.archive.apply

sealed interface ArchiveApplyAction {

  data object GetYearList : ArchiveApplyAction

  data object GetSeriesList : ArchiveApplyAction

  data object GetCourseList : ArchiveApplyAction

  data object ApplyArchive : ArchiveApplyAction

}
