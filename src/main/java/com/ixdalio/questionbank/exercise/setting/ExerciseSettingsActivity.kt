package com.ixdalio.questionbank.exercise.setting

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager

/**
 * The question bank's settings: whether questions are shown as web pages (the "useWeb" preference
 * that exercise screens read, on by default).
 */
class ExerciseSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "题库设置"
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        setContentView(SwitchCompat(this).apply {
            text = "网页方式显示试题"
            setPadding(48, 48, 48, 48)
            isChecked = preferences.getBoolean("useWeb", true)
            setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean("useWeb", checked).apply() }
        })
    }
}
