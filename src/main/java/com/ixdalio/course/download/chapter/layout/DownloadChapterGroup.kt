/*
 * Renders a chapter row whose expandable content lists that chapter's sections, each with its own
 * checkbox. Per-section checked state lives in a snapshot map keyed by section. An effect rebuilds
 * the map from getSectionList. Toggling the chapter sets every section, and toggling a section
 * recomputes the chapter state. Both paths report the section count and the checked sections
 * through onCheckedChange.
 */
package com.ixdalio.course.download.chapter.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixdalio.course.download.database.ChapterEntity
import com.ixdalio.course.download.database.SectionEntity

@Composable
fun DownloadChapterGroup(
    chapter: ChapterEntity,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    inEditMode: Boolean = false,
    onCheckedChange: (selectedCount: Int, selectList: List<SectionEntity>) -> Unit,
    getSectionList: (chapterId: String) -> List<SectionEntity>
) {
    // Remembered without a key, so later changes to checked reach it only through the effect on
    // checked below.
    var currCheckState by remember { mutableStateOf(checked) }
    // 小节选择状态
    val map = remember { mutableStateMapOf<SectionEntity, DownloadSectionItemWrapper>() }

    // 整章勾选：同步所有小节并回调已选小节
    fun onChapterCheckedChange(checked: Boolean) {
        currCheckState = checked
        // Only sections already in the map are overwritten; the map is filled by the effect on
        // currCheckState and sectionList.
        for (key in map.keys) {
            map[key] = DownloadSectionItemWrapper(key, checked)
        }
        val selectList = map.filterValues { it.checked }
        onCheckedChange.invoke(map.size, selectList.values.map {
            it.section
        })
    }

    val sectionList = getSectionList.invoke(chapter.chapterId)
    // Rebuilds the map, keeping sections whose ids were checked and OR-ing in the chapter state:
    // with the chapter unchecked, A checked and B unchecked, A stays true and B stays false; with
    // the chapter checked, both become true.
    LaunchedEffect(currCheckState, sectionList) {
        // 子项的选择情况
        val selectList = map.filterValues { it.checked }.keys.mapTo(mutableListOf()) { it.sectionId }
        map.clear()
        sectionList.forEach {
            map[it] =
                DownloadSectionItemWrapper(it, (currCheckState).or(selectList.contains(it.sectionId)))
        }
    }

    LaunchedEffect(checked) {
        // Skips the callback when the parent value already matches local state.
        if (currCheckState != checked) {
            onChapterCheckedChange(checked)
        }
    }

    val onChapterChecked = remember(onCheckedChange) {
        { checked: Boolean ->
            onChapterCheckedChange(checked)
        }
    }
    DownloadChapterItem(
        chapter,
        modifier,
        inEditMode = inEditMode,
        checked = currCheckState,
        onCheckedChange = onChapterChecked
    ) {
        val keyset = map.keys.sortedBy { it.sectionId }
        keyset.forEachIndexed { index, sectionEntity ->
            val sectionItemWrap = map[sectionEntity]
            val onSection = remember(sectionEntity, onCheckedChange) {
                { b: Boolean ->
                    map[sectionEntity] = DownloadSectionItemWrapper(sectionEntity, b)
                    val selectList = map.filterValues { it.checked }
                    // The chapter counts as checked only when every section is checked, so 2 of 3
                    // checked gives false.
                    currCheckState = selectList.size == map.size
                    onCheckedChange.invoke(map.size, selectList.values.map {
                        it.section
                    })
                }
            }
            DownloadSectionItem(
                sectionEntity, Modifier.padding(horizontal = 15.dp),
                isLast = index == keyset.size - 1,
                inEditMode = inEditMode,
                checked = sectionItemWrap != null && sectionItemWrap.checked,
                onCheckedChange = onSection
            )
        }
    }
}
