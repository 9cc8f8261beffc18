/*
 * Shows a document in an X5ReaderView held by the view binding, with a text view for status and
 * error text. A caller passes a path to openFile, which stores it and asks the reader to show; the
 * reader then calls back through the listener set in onViewCreated, and getFilePathAndShowFile
 * either displays a local file or downloads an http(s) address first. Download steps reach the UI
 * as Handler messages whose what field is a percentage, 100 for done or -1 for failure. Since the
 * binding is cleared in onDestroyView, every UI access uses safe calls.
 */
package com.ixdalio.rx.x5.reader

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdalio.rx.x5.X5
import com.ixdalio.rx.x5.databinding.FragmentBinding
import com.ixdalio.rx.x5.log.TLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class X5ReaderFragment : Fragment(){
    /**
     * Null before onCreateView and after onDestroyView, so late callbacks and downloads leave the
     * UI untouched.
     */
    private var binding: FragmentBinding? = null
    private val TAG = "X5ReaderFragment"
    /**
     * Changed only by a non-empty path, so an empty path makes show() redisplay the previous file.
     */
    private var filePath: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If openFile runs before the view exists, binding is null and show() is skipped, so the
        // path is only stored.
        binding?.reader?.setOnGetFilePathListener { mX5ReaderView ->
            getFilePathAndShowFile(mX5ReaderView)
        }
    }

    /**
     * @param path 要显示的文件的路径
     */
    fun openFile(path: String) {
        if (!TextUtils.isEmpty(path)) {
            TLog.d(TAG, "文件path:$path")
            filePath = path
        }
        binding?.reader?.show()
    }

    private fun getFilePathAndShowFile(mX5ReaderView: X5ReaderView) {
        // With no stored path nothing is displayed and the status text is left as it was.
        this.filePath?.let {
            if (it.startsWith(prefix = "http", ignoreCase = true)) {//如果是网络地址,先从网络加载到缓存中,然后展示
                downLoadFromNet(it, mX5ReaderView)
            } else {
                //直接显示
                val tip = mX5ReaderView.displayFile(File(it))
                // The string "0" is treated as success and hides the status text; any other
                // returned string is shown as the message.
                when (tip) {
                    "0" -> {
                        binding?.tv?.visibility = View.GONE
                    }
                    else -> {
                        binding?.tv?.visibility = View.VISIBLE
                        binding?.tv?.text = tip
                    }
                }
            }
        }
    }

    private fun downLoadFromNet(url: String, mX5ReaderView: X5ReaderView) {
        // Built on the calling thread's looper, so messages sent from the download thread are
        // handled here, on that thread. Every message first makes the text visible; only 100 hides
        // it.
        val handler = Handler(Handler.Callback {
            binding?.tv?.visibility = View.VISIBLE
            when (it.what) {
                -1 -> binding?.tv?.text = "文档加载失败,请稍后再试"
                // A progress message that reaches 100 also lands here; its data Bundle has no
                // path, so it only hides the text until the completion message arrives.
                100 -> {
                    binding?.tv?.visibility = View.GONE
                    val data = it.data
                    if (!TextUtils.isEmpty(data.getString(X5.TMEP_FILE_PATH))) {
                        val tip =
                            mX5ReaderView.displayFile(File(data.getString(X5.TMEP_FILE_PATH)!!))
                        when (tip) {
                            "0" -> {
                                binding?.tv?.visibility = View.GONE
                            }
                            else -> {
                                binding?.tv?.visibility = View.VISIBLE
                                binding?.tv?.text = tip
                            }
                        }
                    }
                    return@Callback true
                }
                else -> {
                    // For example what = 25 shows "正在加载25%".
                    binding?.tv?.text = "正在加载${it.what}%"
                }
            }
            return@Callback true
        })

        //开始下载,通知进度,接收进度,显示文档
        var message: Message? = handler.obtainMessage()
        // Shows 0% at once, before the cache check or any download starts.
        message!!.what = 0
        handler.sendMessage(message)

        // A cached copy is displayed straight away and no download is requested.
        val cacheFile = X5.getCacheFile(url)
        if (cacheFile != null) {
            message = handler.obtainMessage()
            message!!.what = 100
            val bundle = Bundle()
            bundle.putString(X5.TMEP_FILE_PATH, cacheFile.absolutePath)
            message.data = bundle
            handler.sendMessage(message)
        } else {
            // If X5.listener is null no download starts and the text stays at 0%.
            X5.listener?.doDownload(url, object : X5.OnSteamListener {
                override fun success(inputStream: InputStream, length: Long) {
                    // Copying runs on a new thread, so the UI only changes through handler
                    // messages.
                    Thread {
                        var fos: FileOutputStream? = null
                        val buffer = ByteArray(2048)
                        try {
                            //开始下载
                            message = handler.obtainMessage()
                            message!!.what = 0
                            handler.sendMessage(message)
                            try {
                                val cache = X5.cacheDir
                                if (!cache.exists())
                                    cache.mkdirs()
                                val file = File(cache, X5.getFileName(url))
                                // A file that already exists under this name is not rewritten and
                                // is displayed as it is.
                                if (!file.exists()) {
                                    file.createNewFile()
                                    try {
                                        fos = FileOutputStream(file)
                                        var total: Long = 0
                                        var len: Int
                                        len = inputStream.read(buffer)
                                        while (len != -1) {
                                            fos.write(buffer, 0, len)
                                            total += len.toLong()
                                            //通知进度
                                            val progress = (total * 1f / length * 100).toInt()
                                            message = handler.obtainMessage()
                                            message!!.what = progress
                                            handler.sendMessage(message)
                                            len = inputStream.read(buffer)
                                        }
                                        fos.flush()
                                    } catch (e: Exception) {
                                        // The partial file is removed so the exists check above
                                        // won't later take it as complete; the rethrow leads to
                                        // the -1 message.
                                        file.delete()
                                        throw e
                                    }
                                }
                                //通知显示文档
                                message = handler.obtainMessage()
                                message!!.what = 100
                                val bundle = Bundle()
                                bundle.putString(X5.TMEP_FILE_PATH, file.absolutePath)
                                message!!.data = bundle
                                handler.sendMessage(message)
                            } catch (e: Exception) {
                                message = handler.obtainMessage()
                                message!!.what = -1
                                handler.sendMessage(message)
                            }
                        } finally {
                            // Both streams are closed whatever happened, and IOExceptions from
                            // closing are ignored.
                            try {
                                inputStream.close()
                            } catch (e1: IOException) {
                            }
                            try {
                                fos?.close()
                            } catch (e1: IOException) {
                            }
                        }
                    }.start()
                }

                // The status code is not used; any failure shows the same load-failed text.
                override fun failed(status: Int) {
                    message = handler.obtainMessage()
                    message!!.what = -1
                    handler.sendMessage(message)
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Display stops while the binding is still set, before the reference is dropped.
        binding?.reader?.onStopDisplay()
        binding = null
    }

}
