package com.ixdalio.planmodulekotlin.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import android.util.Log
import com.ixdalio.dialog.CommonDialogFragment
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.entities.LocalProgress
import com.ixdalio.planmodulekotlin.entities.LocalProgressTable
import com.ixdalio.planmodulekotlin.extensions.database
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.planmodulekotlin.utils.Utils
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.face.ApiFace
import org.jetbrains.anko.db.RowParser
import kotlinx.coroutines.CancellationException

/**
 * A LocalProgress row, columns in table order (_id, status, location, uploaded, plan_id, course_id,
 * chapter_id, login_name, start_time, end_time).
 */
val progressParser = object : RowParser<LocalProgress> {
    override fun parseRow(columns: Array<Any?>) = LocalProgress(
        columns[0] as Long, columns[1].toString(), (columns[2] as Number).toFloat(), columns[3] == 1L,
        columns[5].toString(), columns[6].toString(), columns[4].toString(), columns[7].toString(),
        columns[8].toString(), columns[9].toString()
    )
}

/**
 * Writes the progress over the row that [where] selects, or adds it when there is none.
 */
fun localProgressSaver(where: String, progress: LocalProgress): SQLiteDatabase.() -> Unit = {
    val values = ContentValues().apply {
        put(LocalProgressTable.STATUS, progress.status)
        put(LocalProgressTable.LOCATION, progress.location)
        put(LocalProgressTable.UPLOADED, if (progress.uploaded) 1 else 0)
        put(LocalProgressTable.PLAN_ID, progress.plan_id)
        put(LocalProgressTable.COURSE_ID, progress.course_id)
        put(LocalProgressTable.CHAPTER_ID, progress.chapter_id)
        put(LocalProgressTable.LOGIN_NAME, progress.login_name)
        put(LocalProgressTable.START_TIME, progress.startTime)
        put(LocalProgressTable.END_TIME, progress.endTime)
    }
    if (update(LocalProgressTable.TABLE_NAME, values, where, null) == 0) {
        insert(LocalProgressTable.TABLE_NAME, null, values)
    }
}

/**
 * Marks the saved row uploaded once the server has taken it; on failure it stays for a later upload.
 */
fun progressSaveListener(progress: LocalProgress, context: Context, where: String) = object : Network.OnResponseBaseListener {
    override fun onSuccess() {
        progress.uploaded = true
        context.database.use(localProgressSaver(where, progress))
    }

    override fun onFailure(status: Int, message: String) {
        Log.d("ProgressSave", "onFailure: $status $message")
    }

    override fun onError(message: String) {
        Log.d("ProgressSave", "onError: $message")
    }
}

/**
 * Asks the server whether the chapter may be played and, with face recognition on, at which
 * seconds to check the face ([faceTimes] gathers them); then opens the player. The progress
 * dialog that the caller showed is closed at the end.
 */
internal suspend fun startPlayTask(planVideo: PlanVideo, activity: CourseDetailActivity, faceTimes: MutableList<Any>) {
    try {
        val status = ApiPlan().checkCoursePlayStatus(planVideo.planId, planVideo.chapterId)
        if (status.status != 0) {
            activity.exitWithErrorDialog(status.message)
            return
        }
        if (PlanModuleKotlin().faceRecognition()) {
            faceTimes.addAll(ApiFace.getCourseFaceTimes(planVideo.planId, planVideo.courseId, planVideo.chapterId).data)
        }
        planVideo.faceTimes = ArrayList(faceTimes.mapNotNull { it.toString().toIntOrNull() })
        PlanPlayerActivity.openPlanPlayer(activity, planVideo)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        activity.exitWithErrorDialog(e.message)
    } finally {
        Utils.toggleProgressDialog(activity)
    }
}

/**
 * The no-network dialog: confirming opens the system's network settings.
 */
fun CourseDetailActivity.dialogListener() = object : CommonDialogFragment.OnFragmentInteractionListener() {
    override fun onDialogPositiveClick() {
        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
