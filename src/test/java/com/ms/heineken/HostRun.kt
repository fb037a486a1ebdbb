package com.ms.heineken

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.chat.connection.ConnectionState
import app.ui.binding.FragmentJivoChatBinding
import com.facebook.react.bridge.ReactApplicationContext
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.socket.JivoWebSocketService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The host's part, for running the SDK by hand (README, "Run"): Android and React Native start the
 * application, call openJivoSdk, start what the SDK asks for and keep the main looper running.
 * Each line read is typed into the chat and sent; when input ends, the screen is saved as a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostRun {

    private val application = RuntimeEnvironment.getApplication()
    private var service: ServiceController<JivoWebSocketService>? = null
    private lateinit var activity: FragmentActivity
    private var shown = ""

    @Test
    fun run() {
        val lines = LinkedBlockingQueue<String>()
        Thread {
            generateSequence(::readLine).forEach(lines::put)
            lines.put(END)
        }.apply { isDaemon = true }.start()

        // The device's browser, for the links the chat opens.
        val browser = ComponentName("browser", "Browser")
        shadowOf(application.packageManager).addActivityIfNotPresent(browser)
        shadowOf(application.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val module = JivoSDKPackage().createNativeModules(ReactApplicationContext(application)).single() as JivoSDKModule
        module.openJivoSdk()
        val started = shadowOf(application).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<FragmentActivity>, started)
            .setup().get()
        val chat = chat()

        while (true) {
            val line = lines.poll(100, TimeUnit.MILLISECONDS)
            step()
            when {
                line == null -> continue
                line == END -> break
                // "!" clicks Retry, "!N" the N-th row from the top.
                line.startsWith("!") -> clickable(line.drop(1).toIntOrNull()?.let { rows()[it - 1] } ?: chat.inputCard)?.performClick()
                else -> {
                    chat.messageInput.setText(line)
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
        shadowOf(application).nextStartedActivity?.let { println("started ${it.component?.className ?: it.action} ${it.dataString.orEmpty()} ${it.extras?.let { e -> e.keySet().associateWith(e::get) }.orEmpty()}") }
        val state = Jivo.component.connectionStateRepository.get().observableState.value
            ?.let { if (it is ConnectionState.Disconnected) it else it.javaClass.simpleName }
        val bar = (texts(chat().appBar) + texts(chat().inputCard)).joinToString("  ")
        val rows = rows().joinToString("\n") { "  | " + texts(it).joinToString("  ") }
        val screen = "[$state] $bar\n$rows"
        if (screen != shown) {
            shown = screen
            println(screen)
        }
    }

    private fun chat() = DataBindingUtil.getBinding<FragmentJivoChatBinding>(activity.supportFragmentManager.fragments.single().requireView())!!

    private fun rows() = chat().messageList.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.sortedByDescending { list.getChildAdapterPosition(it) }
    }

    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it)) } }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private companion object {
        const val END = "\u0000"
    }
}
