/*
 * Counts down once a second on the view's own message queue and shows the time as mm:ss. setTimes
 * loads the start value. run ticks and then reschedules itself until end is set, either by the
 * countdown passing zero or by setEnd. The first tick must be started by calling or posting run.
 */
package com.ixdalio.examkit.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class TimerTextView : AppCompatTextView, Runnable {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * 记录时
     */
    private var mHour:Long = 0
    /**
     * 记录分
     */
    private var mMin:Long = 0
    /**
     * 记录秒
     */
    private var mSecond:Long = 0
    /**
     * 结束标记
     */
    private var end: Boolean = false
    /**
     * 剩余秒数
     */
    private var secondTill:Long = 0L
    /**
     * 设置时间单位：毫秒
     */
    var timeTill:Long
        get() = secondTill * 1000
        set(value) {
            // Truncates to whole seconds: 90500 ms becomes 90, and the getter then returns 90000.
            secondTill = value / 1000
        }

    fun setEnd(end: Boolean) {
        this.end = end
    }

    /**
     * 时间转换
     * @param timeOld  毫秒
     */
    fun setTimes(timeOld:Long) {
        //将每天总毫秒数转化为天
        val mDay:Double = (timeOld/(24.0*60.0*60.0*1000.0))
        //去掉天剩下的部分转化为小时总数
        val mTime1:Double = (mDay-Math.floor(mDay))*24
        //将上面剩下的小时部分转化为小时
        val mHours:Double = Math.floor(mTime1)
        //去掉小时剩下的部分转化为分钟总数
        val mTime2:Double = (mTime1-mHours)*60
        //将上面剩下的分钟部分转化为分钟
        val mMinutes:Double = Math.floor(mTime2)
        //剩下的即为秒
        val mSeconds:Double = Math.floor((mTime2-mMinutes)*60)
        mHour = mHours.toLong()
        mMin =  mMinutes.toLong()
        // Hours are folded into minutes, so 1 h 2 min shows as 62 minutes, and mHour stays 0.
        if (mHour > 0) {
            mMin += mHour * 60
            mHour = 0
        }
        mSecond = mSeconds.toLong()
    }
    private fun computeTime() {
        secondTill--
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            // With mHour at 0, minutes going below zero drive it to -1, which ends the countdown.
            // From 00:00 the next tick fires onTimeEndListener and then zeroes the fields.
            if(mMin < 0) {
                mMin = 59
                mHour--
                if(mHour < 0) {
                    // 倒计时结束
                    onTimeEndListener?.invoke()
                    mSecond = 0
                    mMin = 0
                    mHour = 0
                    end = true
                }
            }
        }
    }

    var onTimeEndListener: (() -> Unit)? = null

    /**
     * The time is decremented before it is shown, so the first tick displays one second less than
     * was set.
     */
    override fun run() {
        computeTime()

        val mm = String.format("%02d",mMin)
        val ss = String.format("%02d",mSecond)
        text = "$mm:$ss"

        if(!end) {
            postDelayed(this,1000)
        }
    }
}
