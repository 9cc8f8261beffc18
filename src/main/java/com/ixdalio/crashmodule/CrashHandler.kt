/*
 * Installs a process-wide uncaught-exception handler. On a crash it writes device details and the
 * stack trace to a daily log file on a background thread, opens CrashDialog, waits two seconds,
 * then finishes tracked activities and exits. init must run first: it sets the context, keeps the
 * previous default handler, picks the log file and registers lifecycle callbacks. Those callbacks
 * keep activityList as the activities created and not yet destroyed. deviceInfos is filled by
 * collectDeviceInfo and read by saveCrashInfo, both on the same writer thread.
 */
package com.ixdalio.crashmodule

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

class CrashHandler : Thread.UncaughtExceptionHandler {
    companion object {
        @JvmStatic
        val instance: CrashHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashHandler()
        }
    }

    private var mContext: Context? = null
    //系统默认的UncaughtException处理类
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    //用来存储设备信息
    private val deviceInfos = HashMap<String, String>()
    /**
     * This is a date-only pattern, so the file name changes at most once per day.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    fun init(context: Context) {
        mContext = context
        // The previous default handler is kept so uncaughtException can pass crashes on to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        val timeStamp = formatter.format(Date())
        //崩溃log的名字：crash_timeStamp
        val fileName = "crash_" + timeStamp + ".log"
        val crashDir = File(mContext!!.getExternalFilesDir(null), "rongxue")
        if (!crashDir.exists()) {
            crashDir.mkdirs()
        }
        crashFile = File(crashDir, fileName)
        // CrashModule.listener must already be set, because the application getter throws when it
        // is null.
        CrashModule.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Holds activities from onActivityCreated until onActivityDestroyed. It is a synchronized
     * wrapper, so each single add or remove is locked.
     */
    private var activityList = Collections.synchronizedList(ArrayList<Activity?>())
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
            activityList.remove(activity)
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            activityList.add(activity)
            Log.i("aaaaaaa", "onActivityCreated" + activity)

        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity?) {
        }

    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        // handleException returns true for any non-null throwable. The saved default handler is
        // therefore reached only when e is null; if no handler was saved, even a null e takes the
        // dialog path.
        if (handleException(e) || mDefaultHandler == null) {
            val intent = Intent(mContext, CrashDialog::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext?.startActivity(intent)
            try {
                // The 2000 ms pause leaves the writer thread and the dialog launch that long
                // before exitApp ends the process.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                Log.e(TAG, "error : ", e)
            }
            exitApp()
        } else {
            mDefaultHandler!!.uncaughtException(t, e)
        }
    }

    //自定义错误的信息
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        try {
            // Collection and writing run on a new thread. The surrounding try only covers starting
            // that thread, not exceptions thrown inside it.
            Thread(Runnable {
                if (mContext == null) {
                    throw NullPointerException()
                }
                //收集设备参数信息
                collectDeviceInfo(mContext!!)
                //保存日志
                saveCrashInfo(ex)
            }).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    //保存错误信息到文件中
    private fun saveCrashInfo(ex: Throwable) {
        // Each entry is a CRLF, the crash time, one key=value line per deviceInfos entry, then the
        // stack traces.
        val sb = StringBuffer()
        try {
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val crashDate = time.format(Date())
            sb.append("\r\n$crashDate\n")
            for ((key, value) in deviceInfos) {
                sb.append("$key=$value\n")
            }
            val writer = StringWriter()
            val printer = PrintWriter(writer)
            ex.printStackTrace(printer)
            var cause: Throwable? = ex.cause
            // Follows cause links until null and prints each cause's trace after the top one.
            while (cause != null) {
                cause.printStackTrace(printer)
                cause = cause.cause
            }
            printer.close()
            sb.append(writer.toString())
            writeCrash(sb.toString())
        } catch (e: Exception) {
            Log.e(TAG, "an error occured while writing file...", e)
            // If building the entry fails, whatever was appended so far is written, followed by a
            // marker line.
            sb.append("an error occured while writing file...\r\n")
            writeCrash(sb.toString())
        }
    }

    private fun collectDeviceInfo(ctx: Context) {
        try {
            // A null versionName is stored as the text "null". versionCode is the int code turned
            // into text.
            val pi = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                val versionCode = (pi.versionCode).toString() + ""
                deviceInfos["versionName"] = versionName
                deviceInfos["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "an error occured when collect package info", e)
        }
        //使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息 返回 Field 对象的一个数组
        val fields = Build::class.java.declaredFields
        // Reads every declared field of Build by reflection. A field whose value is null throws on
        // toString and is only logged, so the remaining fields are still collected.
        for (field in fields) {
            try {
                field.isAccessible = true
                deviceInfos[field.name] = field.get(null).toString()
            } catch (e: Exception) {
                Log.e(TAG, "an error occured when collect crash info", e)
            }

        }
    }

    private fun writeCrash(sb: String) {
        // Nothing is written unless external storage is mounted. crashFile is null until init, so
        // the !! throws if init never ran.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // true opens the file in append mode, so each crash adds an entry after earlier ones.
            val fos = FileOutputStream(crashFile!!, true)
            val bos = BufferedOutputStream(fos)
            bos.write(sb.toByteArray())
            bos.flush()
            bos.close()
        }
    }

    private fun upLoadCrashFile() {
        try {
            val fos = FileInputStream(crashFile!!)
            val bfs = BufferedInputStream(fos)
            val buffer = ByteArray(1024)
            var len: Int? = 0
            var str = ""
            // Reads 1024-byte chunks and logs the accumulated text after each one. A 2500-byte
            // file logs one chunk, then two, then all three.
            while (bfs.read(buffer).also { len = it } != -1) {
                str += String(buffer, 0, len!!)
                Log.i(TAG, str)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 删除指定的log文件
     *
     * @param fileName 文件全名
     * @return 是否成功
     */
    fun deleteFile(fileName: String): Boolean {
        val file = File(fileName)
        if (file.exists() && file.isFile) {
            // Returns true only when the path is an existing regular file and delete removes it.
            return if (file.delete()) {
                Log.i(TAG, "删除单个文件" + fileName + "成功！")
                true
            } else {
                Log.i(TAG, "删除单个文件" + fileName + "失败！")
                false
            }
        } else {
            Log.i(TAG, "删除单个文件失败：" + fileName + "不存在！")
            return false
        }
    }


    private fun exitApp() {
        val iterator = activityList.iterator()
        while (iterator.hasNext()) {
            // Finishes each tracked activity and drops it through the iterator; afterwards
            // System.exit(0) ends the process.
            iterator.next()?.finish()
            iterator.remove()
        }
        activityList.clear()

        System.exit(0)

    }
}
