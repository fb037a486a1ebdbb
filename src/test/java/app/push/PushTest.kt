/*
 * Stands in for Firebase Cloud Messaging by calling the SDK's messaging service directly. It then
 * checks the posted notification, the device-registration request and the copied sound file.
 * Pushes are Bundles of string pairs: the u entry carries the jivosdk flag, push id and user, and
 * the notification entry a localisation key with its arguments.
 */
package app.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import app.push.sounds.SoundCopier
import app.tlsServer
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.push.JivoFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

// MainApplication has run Jivo.init; FCM's part is to call the manifest's messaging service.
@RunWith(RobolectricTestRunner::class)
class PushTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built through Robolectric's service controller so onCreate has run before any push arrives.
     */
    private val service = Robolectric.buildService(JivoFirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))

    /**
     * Shared u payload; the second push in foreignOrUnknownPushPostsNothing differs from it by
     * lacking the jivosdk flag.
     */
    private val u = """{"jivosdk":true,"push_id":"p1","user":"7"}"""

    @Test
    fun pushPostsFormattedNotification() {
        push("u" to u, "notification" to """{"body_loc_key":"jivo_push_message","body_loc_args":["Anna","Hello"]}""")
        val posted = notifications.allNotifications.single()
        // Key jivo_push_message with arguments Anna and Hello renders as "Anna: Hello", and
        // tapping the notification opens the chat activity.
        assertEquals("Anna: Hello", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("com.fensanix.sdk.ui.chat.JivoChatActivity", shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun foreignOrUnknownPushPostsNothing() {
        // Three pushes that must all be dropped: one with no u entry, one whose u lacks jivosdk,
        // and one with a key the SDK does not know.
        push("from" to "other", "message" to "hi")
        push("u" to """{"push_id":"p2","user":"7"}""", "notification" to """{"body_loc_key":"jivo_push_message","body_loc_args":[]}""")
        push("u" to u, "notification" to """{"body_loc_key":"unknown","body_loc_args":[]}""")
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun newTokenRegistersTheDevice() {
        val server = tlsServer().apply { enqueue(MockResponse().setBody("""{"ok":true}""")) }
        server.start()
        // Points the chat server host at the mock server, whose single queued answer serves the
        // registration call.
        Jivo.component.configStore.get().apply { siteId = "42"; chatserverHost = "127.0.0.1:${server.port}" }
        Jivo.component.profileRepository.get().updateProfile("client7")

        service.onNewToken("token1")
        // Runs the main looper so the work onNewToken leaves there gets under way.
        shadowOf(Looper.getMainLooper()).idle()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        server.shutdown()
        assertEquals("/client/42/heineken/device", request.path)
        assertEquals("client7", request.getHeader("x-jv-client-id"))
        assertTrue(request.body.readUtf8().contains(""""token":"token1""""))
    }

    @Test
    fun soundsAreCopiedToFiles() {
        // FileProvider keeps the roots it has read in a static cache, and each test has its own files dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // start returns a future; waiting on it bounds the copy at five seconds and makes it
        // finish before the size check.
        SoundCopier(Jivo.component.sdkContext.get(), Jivo.component.schedulers.get()).start().get(5, TimeUnit.SECONDS)
        val copied = File(context.filesDir, "notifications/jivo_message.wav")
        assertEquals(context.assets.open("notifications/jivo_message.wav").readBytes().size.toLong(), copied.length())
    }
}
