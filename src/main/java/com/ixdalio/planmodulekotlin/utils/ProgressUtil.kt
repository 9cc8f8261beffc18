package com.ixdalio.planmodulekotlin.utils

import android.content.Context
import android.view.View
import com.ixdalio.planmodulekotlin.activity.progressParser
import com.ixdalio.planmodulekotlin.activity.progressSaveListener
import com.ixdalio.planmodulekotlin.entities.LocalProgress
import com.ixdalio.planmodulekotlin.entities.LocalProgressTable
import com.ixdalio.planmodulekotlin.extensions.database
import com.ixdalio.planmodulekotlin.extensions.parseList
import com.ixdalio.planmodulekotlin.network.ApiPlan
import org.jetbrains.anko.db.select

/**
 * Study progress kept on the device (table LocalProgress) that the server has not taken yet.
 */
object ProgressUtil {

    private fun pending(context: Context, loginName: String): List<LocalProgress> = context.database.use {
        select(LocalProgressTable.TABLE_NAME)
            .whereArgs("(login_name = {loginName}) and (uploaded = 0)", "loginName" to loginName)
            .parseList(progressParser)
    }

    /**
     * Uploads every pending progress of the user; each is marked uploaded when the server takes it.
     */
    @JvmStatic
    fun checkProgress(context: Context, loginName: String) {
        pending(context, loginName).forEach {
            ApiPlan().saveProgress(
                loginName, it.plan_id, it.course_id, it.chapter_id, it.location.toInt().toString(),
                it.startTime, it.endTime, "", progressSaveListener(it, context, "_id = ${it._id}")
            )
        }
    }

    /**
     * Shows [view] while the user has pending progress; tapping it uploads them.
     */
    @JvmStatic
    fun dealwifi(view: View, context: Context, loginName: String) {
        view.visibility = if (pending(context, loginName).isEmpty()) View.GONE else View.VISIBLE
        view.setOnClickListener {
            checkProgress(context, loginName)
            view.visibility = View.GONE
        }
    }
}
