/*
 * A closed set of player tips, each carrying its display text; AutoNext fixes its text and adds a
 * countdown callback.
 */
package com.ixdalio.rx.compose.course.layout

sealed class CoursePlayerTipType(val tipText: String) {

    class Tips(text: String) : CoursePlayerTipType(text)
    class Replay(text: String) : CoursePlayerTipType(text)
    data class AutoNext(val onCountDownFinish: () -> Unit) : CoursePlayerTipType("即将播放下一章节")

}
