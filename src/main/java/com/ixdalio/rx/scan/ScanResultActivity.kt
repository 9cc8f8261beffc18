/*
 * Shows a piece of scanned text passed in the ARG_SHOW_TEXT extra. It sits under a toolbar with a
 * gradient status bar, and the toolbar's up button closes the screen.
 */
package com.ixdalio.rx.scan

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.qx.databinding.ActivityScanResultBinding
import com.leaf.library.StatusBarUtil

class ScanResultActivity : AppCompatActivity() {
    private lateinit var binding: ActivityScanResultBinding

    companion object {
        const val ARG_SHOW_TEXT = "ARG_SHOW_TEXT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Styles the status bar with the toolbar's gradient before the toolbar becomes the action
        // bar.
        StatusBarUtil.setGradientColor(this, binding.toolbar)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Shows an empty view if the extra is missing.
        binding.scanResultText.text = intent.getStringExtra(ARG_SHOW_TEXT) ?: ""
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow finishes this screen instead of navigating to a parent.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
