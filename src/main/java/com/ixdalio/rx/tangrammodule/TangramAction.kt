/*
 * Groups the string values that cells and handlers compare against under one object; each is a
 * compile-time `String` constant, so it is inlined wherever it is used, and the two commented
 * constants are kept apart from the rest.
 */
package com.ixdalio.rx.tangrammodule

object TangramAction {
    const val TEXT = "text"
    const val INTERNAL_URL = "internal_url"
    const val EXTERNAL_URL = "external_url"
    const val TRAIN = "train"
    const val MAGAZINE = "magazine"
    const val ORDER = "order"
    const val USER_COURSE_TAG = "userCourseTag"
    const val COURSE_CATEGORIES = "course_categories"
    const val MORE_CATEGORIES = "more_categories"
    const val MORE_MODULE_DATA = "more_module_data"
    const val COURSE_INFO = "course_info"

    //切换 tab
    const val SWITCH_TAB = "switch_tab"

    //刷新
    const val REFRESH = "refresh"
}
