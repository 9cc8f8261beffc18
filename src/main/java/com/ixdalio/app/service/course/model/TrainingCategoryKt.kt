@file:JvmName("TrainingCategoryKt")

package com.ixdalio.app.service.course.model

//专业课程
fun TrainingCategory.isProfessionCourse() = value == "2"

//在线抽题
fun TrainingCategory.isOnlineExam() = value == "1000"

//我的履职档案
fun TrainingCategory.isMyArchive() = value == "1001"
