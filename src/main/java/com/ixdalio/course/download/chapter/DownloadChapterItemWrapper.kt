package com.ixdalio.course.download.chapter

import com.ixdalio.course.download.database.ChapterEntity
import com.ixdalio.course.download.database.SectionEntity

/**
 * 章节和小节包装类
 * @property checkedSectionList List<SectionEntity>
 * @property checked Boolean
 * @property chapter ChapterEntity
 */
internal data class DownloadChapterItemWrapper(
    val chapter: ChapterEntity,
    val checked: Boolean = false,
    val sectionCount: Int = 0,
    val checkedSectionList:List<SectionEntity> = listOf()
)
