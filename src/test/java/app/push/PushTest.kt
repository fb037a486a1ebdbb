package app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import app.limiter.LimiterImpl
import app.push.dispatch.NotificationDelegate
import app.push.dispatch.PushDispatcher
import app.push.sounds.SoundCopier
import app.sdk.SdkContext
import com.fensanix.sdk.push.RemoteMessageHandler
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import androidx.core.content.FileProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val context = RuntimeEnvironment.getApplication()
    private val sdkContext = SdkContext(context, "widget")
    private val handler = RemoteMessageHandler(
        Moshi.Builder().build(),
        PushDispatcher(mapOf("jivo_push_message" to NotificationDelegate(sdkContext)))
    )
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun push(vararg data: Pair<String, String>) =
        handler.handle(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    private val u = """{"jivosdk":true,"push_id":"p1","user":"7"}"""

    @Test
    fun pushPostsFormattedNotification() {
        push("u" to u, "notification" to """{"body_loc_key":"jivo_push_message","body_loc_args":["Anna","Hello"]}""")
        val posted = notifications.allNotifications.single()
        assertEquals("Anna: Hello", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("com.fensanix.sdk.ui.chat.JivoChatActivity", shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun foreignOrUnknownPushPostsNothing() {
        push("from" to "other", "message" to "hi")
        push("u" to """{"push_id":"p2","user":"7"}""", "notification" to """{"body_loc_key":"jivo_push_message","body_loc_args":[]}""")
        push("u" to u, "notification" to """{"body_loc_key":"unknown","body_loc_args":[]}""")
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun soundsAreCopiedToFiles() {
        // FileProvider keeps the roots it has read in a static cache, and each test has its own files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        SoundCopier(sdkContext, LimiterImpl(3)).start().get(5, TimeUnit.SECONDS)
        val copied = File(context.filesDir, "notifications/jivo_message.wav")
        assertEquals(context.assets.open("notifications/jivo_message.wav").readBytes().size.toLong(), copied.length())
    }
}
