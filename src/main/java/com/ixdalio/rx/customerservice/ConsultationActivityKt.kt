/*
 * Holds the consultation screen's shared state: the phone table read by ConsultationAdapter, the
 * intent values written by ConsultationActivity, and the service-hours check, which uses the
 * device's default calendar and time zone.
 */
@file:JvmName("ConsultationActivityKt")

package com.ixdalio.rx.customerservice

import java.util.Calendar
import java.util.Date

/**
 * Each row has three strings. Row 0 holds a label and its number. The other rows hold a label, a
 * contact name and the number at index 2.
 */
val consultationPhone = arrayListOf(arrayListOf("培训计划咨询电话:","400-0000-000",""),arrayListOf("课程顾问","咨询:","010-00000000"),arrayListOf("商务合作","咨询 王老师：","13800000000"))
var login_name = ""
var intentId = ""
var name = ""
var system_info = ""
var currentPage = ""

// Service hours: weekdays 9-11, 13-17 and 19-21 o'clock, closed on the listed holiday dates
fun dealWorkTime(): Boolean {
    val currentTime = Date()
    val calendar: Calendar = Calendar.getInstance()
    calendar.setTime(currentTime)
    // The closed dates repeat every year because only month and day are compared.
    when (calendar.get(Calendar.MONTH)){
        Calendar.APRIL -> if(calendar.get(Calendar.DAY_OF_MONTH) in 5..6) return false
        Calendar.MAY -> if(calendar.get(Calendar.DAY_OF_MONTH) == 1) return false
        Calendar.JUNE -> if(calendar.get(Calendar.DAY_OF_MONTH) in 7..8) return false
        Calendar.OCTOBER -> if(calendar.get(Calendar.DAY_OF_MONTH) in 1..6) return false
        Calendar.SEPTEMBER -> if(calendar.get(Calendar.DAY_OF_MONTH) in 13..14) return false
    }
    // In Calendar, DAY_OF_WEEK 7 is Saturday and 1 is Sunday.
    if(calendar.get(Calendar.DAY_OF_WEEK) == 7 || calendar.get(Calendar.DAY_OF_WEEK) == 1) return false


    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    // Only the hour is checked, so each range runs to the end of its last hour. For example, 11:59
    // gives hour 11 and counts as open, while 12:05 gives hour 12 and counts as closed.
    if(9 <= hour && 11 >= hour || 13 <= hour && 17 >= hour || 19 <= hour && 21 >= hour) return true
    return false
}
