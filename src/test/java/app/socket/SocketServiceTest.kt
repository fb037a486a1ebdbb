package app.socket

import android.os.Looper
import androidx.room.Room
import app.chat.agents.AgentRepository2
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository2
import app.chat.history.HistoryRepository2
import app.chat.state.ChatStateRepository2
import app.data.repository.pagination.PaginationRepositoryImpl
import app.data.repository.profile.ProfileRepositoryImpl
import app.limiter.LimiterImpl
import app.logs.EventLogger
import app.logs.LogEvent
import app.logs.LogRepository
import app.sdk.SdkContext
import app.sdk.storage.ChatStorage
import app.socket.dispatch.MessageRouter
import app.socket.dispatch.handlers.AgentPhotoHandler
import app.socket.dispatch.handlers.AgentTypingHandler
import app.socket.dispatch.handlers.ReceivedMessageHandler
import app.socket.dispatch.handlers.UnhandledMessageHandler
import app.socket.obfuscation.Obfuscator
import app.socket.reconnect.ReconnectStrategy
import app.socket.state.State
import app.socket.state.StateMachine
import app.socket.state.states.ClosedState
import app.socket.state.states.ConnectedState
import app.socket.state.states.ConnectingState
import app.socket.state.states.DisconnectedState
import app.socket.state.states.IdleState
import app.socket.transmitter.TransmitterApi
import app.socket.url.SocketUrlProvider
import com.fensanix.sdk.db.SdkDb
import com.fensanix.sdk.socket.JivoWebSocketService
import com.squareup.moshi.Moshi
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import typing.TypingRepository2
import java.security.KeyStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import javax.inject.Provider
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

@RunWith(RobolectricTestRunner::class)
class SocketServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val schedulers = LimiterImpl(3)
    private val storage = ChatStorage(context)
    private val connection = ConnectionStateRepository2()
    private val agents = AgentRepository2(schedulers, Room.inMemoryDatabaseBuilder(context, SdkDb::class.java).build())
    private val typing = TypingRepository2(schedulers)
    private val history = HistoryRepository2(schedulers, storage)
    private val chatState = ChatStateRepository2(schedulers)
    private val logs = LogRepository(schedulers)
    private val received = LinkedBlockingQueue<String>()
    private val closed = CountDownLatch(1)
    private val controller = Robolectric.buildService(JivoWebSocketService::class.java)
    private val server = MockWebServer().apply {
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        keys.load(SocketServiceTest::class.java.getResourceAsStream("/localhost.p12"), password)
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        managers.init(keys, password)
        useHttps(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }.socketFactory, false)
    }

    @After
    fun stopServer() = server.shutdown()

    private fun upgrade(vararg frames: String) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = frames.forEach { webSocket.send(it) }
        override fun onMessage(webSocket: WebSocket, text: String) {
            received += text
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            closed.countDown()
        }
    })

    // The service's collaborators, built as AppComponent.DelegateComponentImpl builds them.
    private fun start() {
        storage.chatserverHost = "127.0.0.1:${server.port}"
        storage.siteId = "1"
        storage.widgetId = "w"
        val service = controller.get()
        val moshi = Moshi.Builder().build()
        val transmitter = TransmitterApi()
        val reconnect = ReconnectStrategy()
        val content = ReceivedMessageHandler(chatState, ProfileRepositoryImpl(schedulers, storage), history,
            PaginationRepositoryImpl(schedulers), typing, transmitter)
        service.stateMachine = StateMachine(mapOf<Class<out State>, Provider<State>>(
            IdleState::class.java to Provider { IdleState(service, service, connection) },
            ConnectingState::class.java to Provider { ConnectingState(service, service, storage, reconnect, connection, agents) },
            ConnectedState::class.java to Provider { ConnectedState(service, service, storage, moshi, connection, agents) },
            DisconnectedState::class.java to Provider { DisconnectedState(service, service, reconnect, connection) },
            ClosedState::class.java to Provider { ClosedState(service, service) }))
        service.messageRouter = MessageRouter(mapOf("text/plain" to content, "image/*" to content,
            "atom/user.photo" to AgentPhotoHandler(agents), "atom/user.typing" to AgentTypingHandler(typing)),
            UnhandledMessageHandler(), moshi, Obfuscator())
        service.urlProvider = SocketUrlProvider(SdkContext(context, "w"), storage)
        service.transmitter = transmitter
        service.logger = EventLogger(logs)
        service.schedulers = schedulers
        controller.create().startCommand(0, 1)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun framesReachTheirHandlersAndAcksGoBackAsJson() {
        chatState.setActive(true)
        server.enqueue(upgrade(
            """{"type":"text/plain","id":"1700000000000.1","from":"5","data":"Hello"}""",
            """{"type":"image/webp","id":"1700000000001.2","from":"5","data":"https://files/a.webp"}""",
            """{"type":"atom/user.photo","id":"5","data":"https://files/5.png"}""",
            """{"type":"atom/user.typing","id":"5","data":"Hel"}""",
            """{"type":"foo/bar"}"""))
        start()

        assertEquals("""{"type":"atom/message.ack","data":"1700000000000.1"}""", received.poll(10, SECONDS))
        assertEquals("""{"type":"atom/message.ack","data":"1700000000001.2"}""", received.poll(10, SECONDS))
        waitFor { history.state.messages.size == 2 && typing.currentState.agents.isNotEmpty() &&
            agents.getAgent("5")?.photo.orEmpty().isNotEmpty() }
        assertEquals(listOf("image/webp", "text/plain"), history.state.messages.map { it.type })
        assertEquals("https://files/5.png", agents.getAgent("5")!!.photo)
        assertEquals(listOf(5L to "Hel"), typing.currentState.agents.map { it.agentId to it.insight })
        waitFor { ShadowLog.getLogsForTag("JivoSDK").any { it.msg.contains("foo/bar") } }
    }

    @Test
    fun refusedAndDroppedConnectionsAreRetriedAfterTheirCountdown() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.close(1000, "bye")
            }
        }))
        server.enqueue(upgrade())
        val seen = ArrayList<ConnectionState>()
        connection.observableState.observeForever { seen += it }
        start()

        waitFor { server.requestCount == 3 && seen.last() == ConnectionState.Online }
        val retry = listOf(ConnectionState.Disconnected(1000), ConnectionState.Disconnected(1000, 1),
            ConnectionState.Connecting)
        assertEquals(listOf(ConnectionState.Offline, ConnectionState.Connecting) + retry +
            ConnectionState.Online + retry + ConnectionState.Online, seen)
        assertEquals("/atom/1:w", server.takeRequest().path)
        assertTrue(logs.observableState.value!!.any { it is LogEvent.Disconnected && it.code == 1000 && it.reason == "bye" })

        controller.destroy()
        assertTrue(closed.await(10, SECONDS))
    }
}
