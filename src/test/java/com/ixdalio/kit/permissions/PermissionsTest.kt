package com.ixdalio.kit.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.core.app.ActivityScenario
import com.ixdalio.kit.permissions.core.DescriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = Permission(Manifest.permission.CAMERA, "相机：扫描二维码")

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun launchDescription(): ActivityScenario<DescriptionActivity> = ActivityScenario.launchActivityForResult(
        Intent(app, DescriptionActivity::class.java).putParcelableArrayListExtra("permissions", arrayListOf(camera))
    )

    private fun ActivityScenario<DescriptionActivity>.answerRequest(granted: Boolean) {
        compose.waitForIdle()
        onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(camera.name), request.requestedPermissions.toList())
            if (granted) shadowOf(app).grantPermissions(camera.name)
            activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions,
                intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)
            )
        }
        compose.waitForIdle()
    }

    @Test
    fun hostGetsGrantedAtOnceOrThroughTheDescriptionResult() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        Permissions.checkPermissions(host, mutableListOf(camera), onDenied = { results += "denied" }) { results += "granted" }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(DescriptionActivity::class.java.name, started.intent.component!!.className)
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("denied"), results)

        Permissions.checkPermissions(host, mutableListOf(camera), onDenied = { results += "denied" }) { results += "granted" }
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(listOf("denied", "granted"), results)

        shadowOf(app).grantPermissions(camera.name)
        Permissions.checkPermissions(host, mutableListOf(camera), onDenied = { results += "denied" }) { results += "granted" }
        assertNull(shadowOf(host).nextStartedActivityForResult)
        assertEquals("granted", results.last())
    }

    @Test
    fun grantFinishesOk() {
        val scenario = launchDescription()
        scenario.answerRequest(granted = true)
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }

    @Test
    fun denialOffersCancel() {
        val scenario = launchDescription()
        scenario.answerRequest(granted = false)
        compose.onNodeWithText("取消").performClick()
        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
    }

    @Test
    fun grantInSettingsFinishesOkOnReturn() {
        val scenario = launchDescription()
        scenario.answerRequest(granted = false)
        compose.onNodeWithText("去设置").performClick()
        scenario.onActivity {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivity.action)
        }
        shadowOf(app).grantPermissions(camera.name)
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForIdle()
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
    }
}
