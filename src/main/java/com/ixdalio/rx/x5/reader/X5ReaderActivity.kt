/*
 * Shows a document inside the X5ReaderView, taking its path or URL from the "path" extra. init
 * stores that value and starts the reader; loading happens only when the reader calls back through
 * the file-path listener. Local paths go straight to displayFile. URLs are fetched through
 * X5.listener and written into X5.cacheDir on a worker thread, which reports progress to a Handler
 * that updates binding.tv. displayFile returns "0" on success; any other code is shown as text in
 * binding.tv.
 */
package com.ixdalio.rx.x5.reader

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.rx.x5.X5
import com.ixdalio.rx.x5.databinding.TestBinding
import com.ixdalio.rx.x5.log.TLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class X5ReaderActivity : AppCompatActivity() {
    private lateinit var binding: TestBinding
    /**
     * Stays null when the extra is empty, and getFilePathAndShowFile then does nothing.
     */
    private var filePath: String? = null
    private val TAG = "X5ReaderActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
        // Runs after setContentView, because translucent reads the first child of
        // android.R.id.content, which exists only once the layout is set.
        translucent() //状态栏透明
    }

    private fun translucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window;
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE
            // keeps the insets from changing as system bars show or hide.
            val option =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            val contentView = findViewById<View>(android.R.id.content) as ViewGroup
            val childView = contentView.getChildAt(0)
            // The child is the inflated binding root, and turning off fitsSystemWindows stops
            // padding from being added for the status bar.
            if (childView != null) {
                childView.fitsSystemWindows = false
            }
            // The light-status-bar flag needs API 23, so it gives dark icons on the transparent
            // bar there. It is ORed in so the layout flags set above are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置状态栏字体为黑色
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }



    companion object {
        /**
         * The url is stored as a Serializable under "path", which matches the getSerializableExtra
         * cast in init.
         */
        fun show(context: Context, url: String){
            val intent = Intent(context, X5ReaderActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("path", url)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    private fun init() {
        // getFilePathAndShowFile is not called from init directly and runs only when the reader
        // invokes this callback.
        binding.reader.setOnGetFilePathListener(object :
            X5ReaderView.OnGetFilePathListener { //利用接口回调获取文件路径并显示
            override fun onGetFilePath(mX5ReaderView: X5ReaderView) {
                getFilePathAndShowFile(mX5ReaderView)
            }
        })
        val path = intent.getSerializableExtra("path") as String
        if (!TextUtils.isEmpty(path)) {
            TLog.d(TAG, "文件path:$path")
            filePath = path
        }
        binding.reader.show()
    }

    /**
     * 格局路径显示文件（支持url和本地两种）
     */
    private fun getFilePathAndShowFile(mX5ReaderView: X5ReaderView) {
        filePath?.let {
            if (it.startsWith("http", true)) {//说明是网络文件。
                downLoadFromNet(it, mX5ReaderView) //下载
            } else {
                val code = mX5ReaderView.displayFile(File(it))
                when (code) {
                    "0" -> {
                        binding.tv.visibility = View.GONE
                    }
                    else -> {
                        binding.tv.visibility = View.VISIBLE //说明加载失败
                        binding.tv.text = code
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        TLog.d("X5ReaderActivity-->onDestroy")
        binding.reader.onStopDisplay()
    }

    /**
     * 从网络下载文件
     */
    private fun downLoadFromNet(url: String, x5ReaderView: X5ReaderView) {
        // The Handler is built without a Looper, so it delivers messages on the thread that calls
        // downLoadFromNet. Its what field carries the state: -1 means failure, 100 means done with
        // the path in data, and any other value is a percent.
        val handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                binding.tv.visibility = View.VISIBLE
                when (msg.what) {
                    -1 -> {
                        binding.tv.text = "文档加载失败,请稍后再试"
                    }
                    // A progress message of exactly 100 also lands here with an empty bundle. The
                    // path check then skips display, and only the text view is hidden.
                    100 -> {
                        binding.tv.visibility = View.GONE
                        val bundle = msg.data
                        if (!TextUtils.isEmpty(bundle.getString(X5.TMEP_FILE_PATH))) {
                            val code =
                                x5ReaderView.displayFile(File(bundle.getString(X5.TMEP_FILE_PATH)))

                            if (code != "0") {
                                binding.tv.visibility = View.VISIBLE
                                binding.tv.text = code
                            } else {
                                binding.tv.visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        binding.tv.text = "正在加载" + msg.what + "%"
                    }
                }

                return true
            }
        })
        // If X5.listener is null, no download starts and the text view is left as it is.
        X5.listener?.doDownload(url, object : X5.OnSteamListener {
            override fun success(inputStream: InputStream, lenghth: Long) {
                // Reading and writing the stream happen off the Handler's thread, and only
                // messages cross back to it.
                Thread {
                    handler.sendMessage(handler.obtainMessage().apply {
                        // what = 0 falls into the else branch, so the view shows "正在加载0%" before
                        // any bytes arrive.
                        what = 0
                    })
                    var fos: FileOutputStream? = null
                    var partial: File? = null
                    var current: Long = 0
                    val bytes = ByteArray(2048)
                    var len: Int
                    try {
                        val temp = X5.cacheDir
                        if (!temp.exists()) {
                            temp.mkdirs()
                        }
                        val file = File(temp, X5.getFileName(url))
                        //文件已存在时直接显示，不再写入
                        if (!file.exists()) {
                            file.createNewFile()
                            // partial marks the file being written, so an exception deletes the
                            // incomplete file instead of leaving it to be reused later as if it
                            // were complete.
                            partial = file
                            fos = FileOutputStream(file)
                            len = inputStream.read(bytes)
                            while (len != -1) {
                                fos.write(bytes, 0, len)
                                current += len
                                // For example, 1024 of 4096 bytes gives (1024 / 4096 × 100) = 25.
                                val pos = (current * 1.0f / lenghth * 100).toInt()

                                handler.sendMessage(handler.obtainMessage().apply { what = pos })
                                len = inputStream.read(bytes)
                            }
                            fos.flush()
                            // This is cleared after flush, so the catch block no longer deletes a
                            // finished file.
                            partial = null
                        }
                        handler.sendMessage(handler.obtainMessage().apply {
                            what = 100
                            data = Bundle().apply {
                                putString(X5.TMEP_FILE_PATH, file.absolutePath)
                            }
                        })

                    } catch (e: Exception) {
                        partial?.delete()
                        handler.sendMessage(handler.obtainMessage().apply {
                            what = -1
                        })
                    } finally {
                        // Each close sits in its own try, so a failure closing the input stream
                        // still lets fos be closed.
                        try {
                            inputStream?.close()
                        } catch (e: IOException) {
                        }
                        try {
                            fos?.close()
                        } catch (e: IOException) {
                        }
                    }
                }.start()
            }

            // The status value is not used, and every failure shows the same message.
            override fun failed(status: Int) {
                handler.sendMessage(handler.obtainMessage().apply {
                    what = -1
                })
            }
        })
    }


}
