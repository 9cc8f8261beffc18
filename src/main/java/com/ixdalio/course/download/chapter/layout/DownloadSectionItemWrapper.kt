/*
 * Pairs a downloaded section with its selection state, unchecked by default.
 */
package com.ixdalio.course.download.chapter.layout

import com.ixdalio.course.download.database.SectionEntity

internal data class DownloadSectionItemWrapper(
    val section: SectionEntity,
    val checked: Boolean = false
)
