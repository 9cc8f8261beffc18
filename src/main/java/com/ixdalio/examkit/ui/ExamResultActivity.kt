package com.ixdalio.examkit.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.examkit.R

/**
 * After a paper is submitted: shows the server's result text (extra "param2") and closes on the
 * button.
 */
class ExamResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_result)
        findViewById<TextView>(R.id.exam_result_text).text = intent.getStringExtra("param2") ?: getString(R.string.exam_label_submitted)
        findViewById<Button>(R.id.exam_result_close).setOnClickListener { finish() }
    }
}
