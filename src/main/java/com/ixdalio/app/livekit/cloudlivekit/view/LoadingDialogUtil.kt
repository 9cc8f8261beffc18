/*
 * Shows one shared, non-cancelable progress spinner on a transparent window, and tears it down on
 * dismiss.
 */
package com.ixdalio.app.livekit.cloudlivekit.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/**
 * Loading Dialog 进度条对话框
 */
object LoadingDialogUtil {
    /**
     * One shared dialog. It keeps the latest caller's Context until dismiss.
     */
    private var alertDialog:AlertDialog?=null
    private var alertDialogContext: Context? = null
    fun show(context: Context){

        // The dialog is rebuilt when none exists or the caller's Context is a different object, so
        // it never shows on a previous activity's window. The same Context reuses it.
        if (alertDialog==null || alertDialogContext !== context){
            alertDialogContext = context
            alertDialog= AlertDialog.Builder(context).apply {
                setView(ProgressBar(context))
                setCancelable(false)
            }.create()
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        alertDialog?.show()
    }

    fun dismiss(){
        // Both references are cleared after cancel, so the object no longer holds the activity.
        alertDialog?.cancel()
        alertDialog = null
        alertDialogContext = null
    }
}
