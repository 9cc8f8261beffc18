/*
 * Holds the scanner's shared settings and entry points for a calling activity. showScanLog turns
 * all ScanLog output on or off, and scanResult is a static slot that holds one scan result.
 * openScanActivity starts the capture screen for a result under REQUEST_SCAN, so the caller's
 * onActivityResult must check that request code. openScanPreferencesActivity opens the zxing
 * settings screen.
 */
package com.ixdalio.scankit

import android.app.Activity
import android.content.Intent
import com.google.zxing.client.android.PreferencesActivity

class ScanKit {
    companion object {
        const val INTENT_ACTION = "com.ixdalio.intent.action.SCAN"
        const val SCAN_RESULT = "SCAN_RESULT"
        const val REQUEST_SCAN = 1911

        @JvmStatic
        var showScanLog = false

        @JvmStatic
        var scanResult: ScanResult? = null

        /**
         * @see Activity.createScanIntent
         */
        @Deprecated(
            message = "use Activity.createScanIntent() with registerForActivityResult(...)",
            replaceWith = ReplaceWith(
                expression = "registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {/* todo */}.launch(activity.createScanIntent())",
                "androidx.activity.result.contract.ActivityResultContracts",
                "com.ixdalio.scankit.ScanKit",
                "com.ixdalio.scankit.createScanIntent"
            )
        )
        @JvmStatic
        fun openScanActivity(activity: Activity) {
            // The intent names CaptureActivity explicitly rather than using INTENT_ACTION, and the
            // result comes back to this activity's onActivityResult.
            activity.startActivityForResult(activity.createScanIntent(), REQUEST_SCAN)
        }

        @JvmStatic
        fun openScanPreferencesActivity(activity: Activity) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // 在单独的任务栈中启动。
                addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                // setClassName with a Context uses the caller's own package, so
                // PreferencesActivity must be declared in the app's merged manifest.
                setClassName(activity, PreferencesActivity::class.java.name)
            }
            activity.startActivity(intent)
        }
    }
}
