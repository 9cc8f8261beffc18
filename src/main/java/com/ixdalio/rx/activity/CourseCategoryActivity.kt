package com.ixdalio.rx.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.qx.R
import com.ixdalio.rx.fragment.CourseCategoryFragment

/**
 * The course categories as a page of their own (the main screen shows them as a tab), opened
 * where a course can no longer be had.
 */
class CourseCategoryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, CourseCategoryFragment()).commit()
        }
    }
}
