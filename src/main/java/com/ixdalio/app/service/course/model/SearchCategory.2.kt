package com.ixdalio.app.service.course.model

/**
 * True only when value equals the exact string "101"; no trimming or parsing.
 */
val SearchCategory.isCourse get() = this.value == "101"
