/*
 * Shows a centred crash dialog. One button ends the process; the other relaunches the app from its
 * launcher entry and then ends the process.
 */
package com.ixdalio.crashmodule

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.widget.Button

class CrashDialog : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_dialog)
        val point = Point()
        val windowManager = windowManager
        windowManager.defaultDisplay.getSize(point)
        // The width is the display width minus 160 px, so a 1080 px display gives 920. The height
        // value -2 is WRAP_CONTENT.
        window.setLayout(point.x - 160, -2)
        window.setGravity(Gravity.CENTER)
        // Touches outside the window do not close it, so only the two buttons leave the dialog.
        setFinishOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        val cancelBtn = findViewById<Button>(R.id.cancel_btn)
        cancelBtn.setOnClickListener { exit() }
        val reBtn: Button = findViewById<Button>(R.id.commit_btn)
        reBtn.setOnClickListener { restart() }

    }

    private fun exit() {
        System.exit(0);//退出应用 正常代码退出
        android.os.Process.killProcess(android.os.Process.myPid()) //主动杀死进程
        Log.i("aa====", android.os.Process.myPid().toString() + "");   //获取PID

    }

    private fun restart() {
        val packageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        // The !! throws when the package has no launch intent. The flags start the launcher
        // activity as a new task, clearing anything above it.
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        exit()

    }
}
