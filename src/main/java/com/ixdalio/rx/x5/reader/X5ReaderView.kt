package com.ixdalio.rx.x5.reader

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixdalio.rx.x5.X5
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File

/** Shows a local document (pdf, doc, ppt, txt …) with the X5 core's reader. */
class X5ReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TbsReaderView.ReaderCallback {

    fun interface OnGetFilePathListener {
        fun onGetFilePath(mX5ReaderView: X5ReaderView)
    }

    private var onGetFilePathListener: OnGetFilePathListener? = null
    private var readerView: TbsReaderView? = null

    fun setOnGetFilePathListener(listener: OnGetFilePathListener) {
        onGetFilePathListener = listener
    }

    /** Asks the listener for the file, which it hands to displayFile. */
    fun show() {
        onGetFilePathListener?.onGetFilePath(this)
    }

    /** @return "0" when the file is shown, else the reason to show the user */
    fun displayFile(file: File): String {
        if (!file.exists()) return "文件不存在"
        return try {
            onStopDisplay()
            val reader = TbsReaderView(context, this)
            if (!reader.preOpen(file.extension, false)) return "不支持打开此类文件"
            removeAllViews()
            addView(reader, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            readerView = reader
            reader.openFile(Bundle().apply {
                putString(TbsReaderView.KEY_FILE_PATH, file.path)
                putString(TbsReaderView.KEY_TEMP_PATH, X5.cacheDir.path)
            })
            "0"
        } catch (e: Throwable) {
            "文档阅读器加载失败"
        }
    }

    fun onStopDisplay() {
        readerView?.onStop()
        readerView = null
    }

    override fun onCallBackAction(actionType: Int?, args: Any?, result: Any?) {}
}
