package com.ixdalio.kit.umeng

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UMengAnalysisTest {
    /** The start and consent steps of AppApplication/MainActivity; with no app key shipped, Umeng stays off. */
    @Test
    fun startThenConsentLeavesUmengOffWithoutAKey() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        UMengAnalysis.debugLog(false)
        UMengAnalysis.setChannel("hrtEnvProduct")
        UMengAnalysis.initOnApplicationCreate(app)
        UMengAnalysis.initAfterProtocolAgreed(app)
        assertFalse(UMConfigure.getInitStatus())
    }
}
