/*
 * Checks the React Native route into the SDK: the package yields exactly one module, named
 * JivoSDKModule, and its openJivoSdk starts the SDK's chat activity.
 */
package com.ms.heineken

import com.facebook.react.bridge.ReactApplicationContext
import com.fensanix.sdk.ui.chat.JivoChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostTest {

    @Test
    fun openJivoSdkThroughThePackageStartsTheChat() {
        val application = RuntimeEnvironment.getApplication()
        val module = JivoSDKPackage().createNativeModules(ReactApplicationContext(application)).single() as JivoSDKModule
        assertEquals("JivoSDKModule", module.name)

        module.openJivoSdk()

        // Robolectric only records the started intent, so the check reads that intent's component
        // rather than a running activity.
        assertEquals(JivoChatActivity::class.java.name, shadowOf(application).nextStartedActivity.component!!.className)
    }
}
