package com.ms.heineken

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import app.texts
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.chat.connection.ConnectionState
import app.ui.binding.FragmentJivoChatBinding
import com.facebook.react.bridge.ReactApplicationContext
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.socket.JivoWebSocketService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.net.URLConnection
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part, for running the SDK by hand (README, "Run"): Android and React Native start the
 * application, call openJivoSdk, start what the SDK asks for and keep the main looper running.
 * Each line read is typed into the chat and sent, but "/attach PATH" presses attach and picks that
 * local file; FCM's part: "/push {data}" delivers a message with that data, "/token TOKEN" a new token.
 * When input ends, the screen is saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostRun {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Null until the SDK first starts a service. It is then kept, so the service is created only
     * once and later starts only call startCommand again. step takes at most one start request per
     * pass.
     */
    private var service: ServiceController<JivoWebSocketService>? = null
    private lateinit var activity: FragmentActivity
    private var shown = ""
    /**
     * Counts the posted notifications already printed, and step prints only those past this count.
     * With 3 posted and 2 printed, it prints the third and sets this to 3.
     */
    private var notified = 0

    @Test
    fun run() {
        val lines = LinkedBlockingQueue<String>()
        Thread {
            // readLine blocks, so it runs off the test thread. generateSequence stops at the end
            // of input, and END then ends the loop. The thread is a daemon, so input that stays
            // open does not keep the JVM alive.
            generateSequence(::readLine).forEach(lines::put)
            lines.put(END)
        }.apply { isDaemon = true }.start()

        // Android creates the manifest's content providers (FirebaseInitProvider among them) at start;
        // Robolectric only on first use.
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS).providers
            .forEach { application.contentResolver.acquireContentProviderClient(it.authority)!!.close() }
        Robolectric.setupContentProvider(LocalFiles::class.java, "local")
        // The device's browser, for the links the chat opens.
        val browser = ComponentName("browser", "Browser")
        shadowOf(application.packageManager).addActivityIfNotPresent(browser)
        // With an https VIEW filter in the default category, links the chat opens resolve to this
        // activity instead of finding no handler.
        shadowOf(application.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val module = JivoSDKPackage().createNativeModules(ReactApplicationContext(application)).single() as JivoSDKModule
        module.openJivoSdk()
        // openJivoSdk only records the start. The activity is built from that intent's component
        // class and with the intent itself, so it sees the same extras and data.
        val started = shadowOf(application).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<FragmentActivity>, started)
            .setup().get()
        val chat = chat()

        while (true) {
            // Waits at most 100 ms, so step runs about ten times a second even without input. Each
            // step moves the looper clock by 100 ms, whether or not a line arrived.
            val line = lines.poll(100, TimeUnit.MILLISECONDS)
            step()
            when {
                line == null -> continue
                line == END -> break
                line.startsWith("/push ") || line.startsWith("/token ") -> fcm(line)
                line.startsWith("/attach ") -> attach(activity, chat, File(line.substringAfter(' ')))
                // "!" clicks Retry, "!N" the N-th row from the top.
                line.startsWith("!") -> clickable(line.drop(1).toIntOrNull()?.let { rows()[it - 1] } ?: chat.connectionState)?.performClick()
                else -> {
                    chat.messageInput.setText(line)
                    // Lets the looper apply the new text before the send button's enabled state is
                    // read.
                    step()
                    if (chat.sendButton.isEnabled) chat.sendButton.performClick() else println("(send is disabled)")
                }
            }
        }
        screenshot(File(System.getProperty("run.screenshot", "screenshot.png")))
    }

    // Lets the main looper run for the time that passed, starts the services the SDK asked for and
    // prints the screen when it changed.
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shadowOf(application).nextStartedService?.let { intent ->
            service = (service ?: Robolectric.buildService(JivoWebSocketService::class.java, intent).create())
                .startCommand(0, 1)
        }
        // Prints at most one activity the SDK started after setup, such as a link sent to the
        // browser, with its data and extras.
        shadowOf(application).nextStartedActivity?.let { println("started ${it.component?.className ?: it.action} ${it.dataString.orEmpty()} ${it.extras?.let { e -> e.keySet().associateWith(e::get) }.orEmpty()}") }
        // Disconnected is shown through its own toString; other states are shown by class name, so
        // Online prints as "Online".
        val state = Jivo.component.connectionStateRepository.get().observableState.value
            ?.let { if (it is ConnectionState.Disconnected) it else it.javaClass.simpleName }
        val bar = (texts(chat().appBar) + texts(chat().connectionState)).joinToString("  ")
        val rows = rows().joinToString("\n") { "  | " + texts(it).joinToString("  ") }
        val screen = "[$state] $bar\n$rows"
        if (screen != shown) {
            shown = screen
            println(screen)
        }
        val posted = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications
        posted.drop(notified).forEach {
            println("[notification on ${it.channelId}] ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" +
                " (opens ${shadowOf(it.contentIntent).savedIntent.component?.className})")
        }
        notified = posted.size
    }

    // As FCM does: the service registered for MESSAGING_EVENT gets the message or the new token.
    private fun fcm(line: String) {
        // limit = 2 keeps the spaces inside the JSON. For example, '/push {"a": "b c"}' gives the
        // command "/push" and the whole JSON object as the value.
        val (command, value) = line.split(' ', limit = 2)
        // Finds the service in this package that handles MESSAGING_EVENT; the !! fails if no
        // service does.
        val name = application.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.packageName), 0)!!.serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name) as Class<FirebaseMessagingService>).create().get()
        if (command == "/token") service.onNewToken(value)
        else service.onMessageReceived(RemoteMessage(Bundle().apply {
            JSONObject(value).let { data -> data.keys().forEach { putString(it, data.getString(it)) } }
        }))
    }

    private fun chat() = DataBindingUtil.getBinding<FragmentJivoChatBinding>(activity.supportFragmentManager.fragments.single().requireView())!!

    /**
     * Returns only the children currently laid out, ordered by descending adapter position. So
     * "!1" picks the child with the highest position, and N in "!N" must run from 1 to the number
     * of these rows.
     */
    private fun rows() = chat().messageList.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.sortedByDescending { list.getChildAdapterPosition(it) }
    }

    /**
     * Searches depth-first: the view itself, then its children in order. The first view with a
     * click listener wins; if none has one, the result is null and no click happens.
     */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    private fun screenshot(file: File) {
        val root = activity.window.decorView
        // Sized from the decor view's current layout. The class's NATIVE graphics mode is what
        // lets draw put real pixels into the bitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private companion object {
        const val END = "\u0000"
    }
}

/** Presses attach and answers the document picker with the local file (LocalFiles describes it). */
fun attach(activity: Activity, chat: FragmentJivoChatBinding, file: File) {
    if (!file.isFile) return println("(no file $file)")
    if (!chat.attachButton.isEnabled) return println("(attach is disabled)")
    chat.attachButton.performClick()
    val uri = Uri.parse("content://local${file.absolutePath}")
    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri, file::inputStream)
    // Answers the recorded picker request with RESULT_OK and the URI, as a user's pick would. It
    // relies on the click above having started an activity for result.
    shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
}

/** The picker's documents: local files by path, with their name, size and type. */
class LocalFiles : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(uri.path)
    /**
     * Ignores projection, selection and order, and always returns one row with the file's name and
     * size. File.length gives 0 for a missing file.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { File(uri.path!!).let { addRow(arrayOf(it.name, it.length())) } }
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
