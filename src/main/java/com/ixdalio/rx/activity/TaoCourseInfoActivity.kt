package com.ixdalio.rx.activity

import android.content.Context
import android.content.Intent

@JvmOverloads
fun Context.openTaoCourseInfoActivity(
        courseId : String,
        from : String = "",
        intentFlag : Int? = null
){
    Intent(this, TaoCourseInfoActivity::class.java).apply {
        intentFlag?.let {
            this.addFlags(it)
        }
        putExtra("course_id", courseId)
        putExtra("from", from)
        startActivity(this)
    }
}
