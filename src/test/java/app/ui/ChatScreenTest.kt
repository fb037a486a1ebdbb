/*
 * Drives JivoChatActivity end to end. `Jivo.init` reads its config from a TLS MockWebServer, the
 * socket service is started by hand when the SDK asks for it, and the test plays the chat server
 * through the WebSocket captured in upgrade. Assertions read the screen's data binding, the
 * RecyclerView's rows and holders, and the frames the client sends, collected in received. Work
 * hops between background threads and the paused main looper, so every wait goes through until,
 * which advances the looper with the wall clock. Tests that need a socket pass open one upgrade
 * answer per connection they expect.
 */
package app.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import app.texts
import android.os.SystemClock
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.connection.ConnectionState
import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.chat.messages.MessagesViewModel
import app.chat.sdk.ui.messages.state.Position
import app.data.repository.pagination.PaginationRepositoryImpl
import app.tlsServer
import app.ui.binding.AgentFileBinding
import app.ui.binding.AgentImageBinding
import app.ui.binding.AgentTextBinding
import app.ui.binding.FragmentJivoChatBindingImpl
import app.ui.binding.ClientImageBinding
import app.ui.binding.FragmentJivoChatBinding
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.delta.one.AgentTextItem
import app.viewmodel.state.group.delta.two.ClientTextItem
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.socket.JivoWebSocketService
import com.fensanix.sdk.ui.chat.JivoChatActivity
import com.fensanix.sdk.ui.imageviewer.ImageViewerActivity
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

/**
 * The chat screen as a user sees it, with the SDK started by the application and the chat server
 * on the other end of the socket.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started at construction so host, the port the config hands out, is known to the fields
     * below.
     */
    private val server = tlsServer().apply { start() }
    private val host = "127.0.0.1:${server.port}"
    private val received = LinkedBlockingQueue<String>()
    /**
     * Server side of the newest socket, set in onOpen; send writes through it.
     */
    private lateinit var socket: WebSocket
    private lateinit var screen: ActivityController<JivoChatActivity>
    private lateinit var chat: FragmentJivoChatBinding
    /**
     * Null until the first start, so a later startService reuses the running service instead of
     * creating another.
     */
    private var service: ServiceController<JivoWebSocketService>? = null

    @After
    fun stopServer() = server.shutdown()

    private fun upgrade() = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            socket = webSocket
            // Every connection begins by telling the client its id, 7, which is why frames from 7
            // show as the user's own.
            webSocket.send("""{"type":"atom/me.id","data":"7"}""")
        }
        override fun onMessage(webSocket: WebSocket, text: String) {
            received += text
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }
    })

    // The application starts the SDK against the server and the host opens the chat.
    private fun open(vararg sockets: MockResponse) {
        // The config answer comes first, then one answer per socket connection the test expects.
        server.enqueue(MockResponse().setBody("""{"site_id":"1","chatserver_host":"$host","api_host":"$host","files_host":"$host"}"""))
        sockets.forEach(server::enqueue)
        Jivo.init(context, "w", server.url("/").toString())
        screen = Robolectric.buildActivity(JivoChatActivity::class.java).setup()
        chat = DataBindingUtil.getBinding(screen.get().supportFragmentManager.fragments.single().requireView())!!
        // With no sockets the service is never started and the screen stays offline, for tests
        // that only feed repositories.
        if (sockets.isNotEmpty()) {
            startService()
            until { connection() == ConnectionState.Online }
        }
    }

    // Android's part: starts the service the SDK asks for, or hands the request to the running one.
    private fun startService() {
        until { shadowOf(context).peekNextStartedService() != null }
        val intent = shadowOf(context).nextStartedService
        // On a repeat call startCommand delivers the new intent to the service already running.
        service = (service ?: Robolectric.buildService(JivoWebSocketService::class.java, intent).create()).startCommand(0, 1)
    }

    private fun connection() = Jivo.component.connectionStateRepository.get().observableState.value

    private fun send(vararg frames: String) = frames.forEach { socket.send(it) }

    /**
     * Skips frames of other types; if ten seconds pass with nothing received, the sequence ends
     * and first throws, failing the test.
     */
    private fun next(type: String) = generateSequence { received.poll(10, SECONDS) }.first { "\"type\":\"$type\"" in it }

    private fun type(text: String) {
        chat.messageInput.setText(text)
        until { chat.sendButton.isEnabled }
        chat.sendButton.performClick()
    }

    // Runs the main looper along with the clock until the condition holds, for at most ten seconds.
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
            // idleFor also moves the looper's clock, so delayed posts such as countdowns and the
            // welcome delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /**
     * Sorts the attached children by adapter position, highest first; position 0 holds the newest
     * message, so the result reads from the top of the screen down.
     */
    private fun rows() = chat.messageList.let { list ->
        (0 until list.childCount).map(list::getChildAt).sortedByDescending(list::getChildAdapterPosition)
    }

    private fun holders() = rows().mapNotNull { chat.messageList.getChildViewHolder(it) as? BindingHolder<*> }

    // The texts each row shows, from the top, times of day left out.
    private fun shown() = rows().map { texts(it).filterNot { text -> text.matches(Regex("\\d+:\\d\\d\\W*[AP]?M?")) } }

    private fun agentText(id: String, text: String, from: String = "5") =
        """{"type":"text/plain","id":"$id","from":"$from","data":"$text"}"""

    @Test
    fun ownTextGoesFromSendingToSentAndDeliveredOrToErrorUnconfirmed() {
        open(upgrade())
        // Status of the client text row showing exactly this text, or null while no such row
        // exists.
        fun status(text: String) = holders().map { it.viewModel }.filterIsInstance<ClientTextItem>()
            .singleOrNull { it.displayName.value == text }?.status?.value

        type("hi")
        // The context the client put in its outgoing text frame is what the confirmation must
        // echo.
        val context = Regex("\"context\":\"([^\"]+)\"").find(next("text/plain"))!!.groupValues[1]
        until { status("hi") == MessageStatus.Sending }
        send("""{"type":"atom/message.id","data":"1700000000000.1","context":"$context"}""")
        until { status("hi") == MessageStatus.Sent }
        // After the server id has made the message Sent, its ack marks it Delivered.
        send("""{"type":"atom/message.ack","data":"1700000000000.1"}""")
        until { status("hi") == MessageStatus.Delivered }

        type("lost")
        until { status("lost") == MessageStatus.Sending }
        // "lost" is never confirmed, so after its timeout it turns to Error within the ten seconds
        // until allows.
        until { status("lost") == MessageStatus.Error }
    }

    @Test
    fun agentTextsShowNameAndAvatarAndTheNewestStaysInView() {
        open(upgrade())
        val photo = "https://$host/5.png"
        send("""{"type":"atom/user.name","id":"5","data":"Anna Smith"}""", """{"type":"atom/user.photo","id":"5","data":"$photo"}""")
        // Twenty agent texts with ids 1700000000010.0 up to 1700000000029.19, so their timestamps
        // rise with their sequence.
        send(*Array(20) { agentText("17000000000${10 + it}.$it", "line $it") })
        // The bottom row of the group shows the sender's first name above its text.
        until { shown().lastOrNull() == listOf("Anna", "line 19") }
        val texts = holders().map { it.viewModel }.filterIsInstance<AgentTextItem>()
        assertTrue(texts.all { it.avatar.value == photo })
        val avatars = holders().map { (it.binding as AgentTextBinding).avatar.visibility == View.VISIBLE }
        // Every row carries the avatar URL, but only the bottom row of the group shows it.
        assertEquals(List(avatars.size - 1) { false } + true, avatars)

        // Scrolls away from the newest row so the next message must bring it back into view.
        chat.messageList.scrollToPosition(19)
        until { (chat.messageList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        send(agentText("1700000000100.30", "newest"))
        until { shown().lastOrNull() == listOf("Anna", "newest") }
    }

    @Test
    fun rowsGroupBySenderNewestFirstAndKeepEqualTimes() {
        open()
        val component = Jivo.component
        component.profileRepository.get().updateProfile("7")
        // Three texts from agent 5 and one from 7, the user's own id set just above.
        listOf("1000.1" to "5", "2000.2" to "5", "3000.3" to "5", "4000.4" to "7").forEach { (id, from) ->
            component.historyRepository.get().save(HistoryMessage(id, "text/plain", from, "text $id", MessageStatus.Sent))
        }
        component.sendMessageRepository.get().sendMessage(ClientMessage("c", 5000, "text/plain", "pending", MessageStatus.Sending))
        // d shares the 4000 timestamp of history message 4000.4, and both must appear.
        component.sendMessageRepository.get().sendMessage(ClientMessage("d", 4000, "text/plain", "same time", MessageStatus.Sending))

        val messages = ViewModelProvider(screen.get().supportFragmentManager.fragments.single())[MessagesViewModel::class.java].messages
        until { messages.value?.mapNotNull { it.message }?.size == 6 }
        // Agent 5's texts form one group and the user's three messages the other, each running
        // First, Middle, Last; items without a message are skipped.
        assertEquals(listOf(Position.First, Position.Middle, Position.Last, Position.First, Position.Middle, Position.Last),
            messages.value!!.mapNotNull { it.message?.position })
    }

    @Test
    fun theNewestAgentMessageIsAckedOnceWhileTheChatIsActive() {
        open(upgrade())
        send(agentText("1700000000001.1", "seen"))
        // While the chat is resumed, the newest agent message is acked right away.
        assertEquals("""{"type":"atom/message.ack","data":"1700000000001.1"}""", next("atom/message.ack"))

        screen.pause()
        // Paused, the new message is shown but not acked.
        send(agentText("1700000000002.2", "unseen"))
        until { shown().lastOrNull() == listOf("unseen") }
        screen.resume()
        // Resuming acks the newest message, and the read timestamp becomes the part of its id
        // before the dot.
        assertEquals("""{"type":"atom/message.ack","data":"1700000000002.2"}""", next("atom/message.ack"))
        until { Jivo.component.historyRepository.get().state.read == 1700000000002 }
        // A second pause and resume must not ack it again; one quiet second stands for nothing
        // sent.
        screen.pause().resume()
        assertNull(received.poll(1, SECONDS))
    }

    @Test
    fun agentsFillTheToolbarAndTheTypingLine() {
        open(upgrade())
        val typing = (chat as FragmentJivoChatBindingImpl).mTypingView
        assertEquals("Chat", chat.titleText.text.toString())
        send("""{"type":"atom/user.name","id":"5","data":"Anna Smith"}""", """{"type":"atom/user.title","id":"5","data":"Support"}""")
        // A single agent fills the title with the full name and shows the avatar.
        until { chat.titleText.text.toString() == "Anna Smith" && Jivo.component.agentRepository.get().getAgent("5")?.title == "Support" }
        assertEquals(View.VISIBLE, chat.avatarImage.visibility)

        send("""{"type":"atom/user.name","id":"6","data":"Ben Li"}""", """{"type":"atom/user.name","id":"8","data":"Carla Diaz"}""")
        // With several agents the title lists first names and hides the avatar.
        until { chat.titleText.text.toString() == "Anna, Ben, Carla" }
        assertEquals(View.GONE, chat.avatarImage.visibility)
        // Each new typer changes the line: one agent by full name, two by first names, three as
        // two names and a count.
        listOf("5" to "Anna Smith is typing…", "6" to "Anna and Ben are typing…", "8" to "Anna, Ben and 1 more are typing…").forEach { (id, line) ->
            send("""{"type":"atom/user.typing","id":"$id","data":"Hel"}""")
            until { typing.visibility == View.VISIBLE && typing.text.toString() == line }
        }
        // The insights then lapse and the line hides while keeping its space.
        until { typing.visibility == View.INVISIBLE }
    }

    @Test
    fun outdatedHistoryIsAskedForAgainAndShownInOrder() {
        open(upgrade())
        // A history timestamp the client does not have yet makes it ask for history with a bare
        // atom/me.history frame.
        send("""{"type":"atom/me.history","data":"1700000000002"}""")
        assertEquals("""{"type":"atom/me.history"}""", next("atom/me.history"))
        send(agentText("1700000000001.1", "first"), agentText("1700000000002.2", "mine", "7"),
            """{"type":"atom/me.history","data":"1700000000002"}""")

        until { shown().takeLast(2) == listOf(listOf("first"), listOf("mine")) }
        // Once the message at 1700000000002 is stored, the same timestamp no longer triggers a
        // request.
        assertNull(generateSequence { received.poll(1, SECONDS) }.firstOrNull { "atom/me.history" in it })
        assertTrue((Jivo.component.paginationRepository.get() as PaginationRepositoryImpl).currentState.hasMore)
    }

    @Test
    fun connectionShowsOnScreenAndRetryReconnects() {
        // The second connection delays its headers by a second so Connecting can be seen on
        // screen.
        open(upgrade(), upgrade().setHeadersDelay(1, SECONDS))
        assertEquals(View.GONE, chat.connectionState.visibility)
        assertTrue(chat.attachButton.isEnabled)

        // Closing from the server side drops the client into the Disconnected countdown shown in
        // the banner.
        socket.close(1000, "bye")
        until { chat.connectionStateName.text.matches(Regex("Disconnected \\ds")) }
        // While disconnected, the banner is visible and attaching is disabled.
        assertEquals(View.VISIBLE to false, chat.connectionState.visibility to chat.attachButton.isEnabled)

        chat.retryText.performClick()
        // The retry makes the SDK ask for the service again, and startService hands that request
        // to the running one.
        startService()
        until { connection() == ConnectionState.Connecting }
        assertEquals(View.VISIBLE, chat.progressBar.visibility)
        until { connection() == ConnectionState.Online }
        assertEquals(View.GONE, chat.connectionState.visibility)
        // A list row records the closed connection with its time and the attempt count.
        until { shown().any { it.singleOrNull()?.matches(Regex("Connection closed at \\d+:\\d\\d.*, attempt 1")) == true } }
    }

    @Test
    fun welcomeRowComesAfterASecondOfEmptyHistory() {
        // Taken before open so the one-second wait is measured from before the SDK starts.
        val start = SystemClock.uptimeMillis()
        open()
        val adapter = chat.messageList.adapter!!
        // Runs the looper to 999 ms after start: if open took 300 ms of looper time, it idles 699
        // ms more, and no row may appear yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()))
        assertEquals(0, adapter.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One more second brings the single welcome row.
        assertEquals(listOf(4), (0 until adapter.itemCount).map(adapter::getItemViewType))
    }

    @Test
    fun noWelcomeRowOnceTheHistoryHasMessages() {
        open()
        Jivo.component.historyRepository.get().save(HistoryMessage("1000.1", "text/plain", "5", "hi", MessageStatus.Sent))
        until { Jivo.component.historyRepository.get().state.messages.isNotEmpty() }
        // Two seconds is well past the welcome delay, yet no row is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(0, chat.messageList.adapter!!.itemCount)
    }

    /**
     * The 1200dp-tall screen lets all three rows be laid out at once.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    fun photoAndFileRowsLoadAndOpen() {
        open(upgrade())
        val browser = ComponentName("browser", "Browser")
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        // Registers a browser for https VIEW intents so opening the document can resolve.
        shadowOf(context.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        // Empty answers for the files the rows may fetch.
        repeat(3) { server.enqueue(MockResponse()) }
        send("""{"type":"image/png","id":"1700000000001.1","from":"5","data":"https://$host/a.png"}""",
            """{"type":"application/pdf","id":"1700000000002.2","from":"5","data":"https://$host/notes.pdf"}""",
            """{"type":"image/png","id":"1700000000003.3","from":"7","data":"https://$host/b.png"}""")
        // Bindings are generated subclasses, so their superclasses name the row kinds: agent
        // image, agent file, and the user's own image from 7.
        until { holders().map { it.binding.javaClass.superclass } ==
            listOf(AgentImageBinding::class.java, AgentFileBinding::class.java, ClientImageBinding::class.java) }
        val loaded = HashSet<String>()
        // Waits for both image fetches, in whatever order; tapping the agent thumbnail then opens
        // the viewer with the URL and its last path segment as name.
        while (!loaded.containsAll(listOf("/a.png", "/b.png"))) loaded += server.takeRequest(10, SECONDS)!!.path!!

        (holders()[0].binding as AgentImageBinding).thumbnail.performClick()
        val viewer = shadowOf(context).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals("https://$host/a.png" to "a.png", viewer.getStringExtra("url") to viewer.getStringExtra("name"))
        (holders()[1].binding as AgentFileBinding).openText.performClick()
        // Tapping the file's open text fires ACTION_VIEW on the document URL.
        val link = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://$host/notes.pdf", link.action to link.dataString)
    }
}
