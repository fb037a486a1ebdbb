/*
 * Starts the SDK the way the application does against a TLS MockWebServer, then starts
 * JivoWebSocketService by hand once the SDK asks Android for it. MockWebServer answers requests in
 * the order answers were enqueued, so start enqueues the config first and then one answer per
 * socket connection attempt. The server side of each socket plays the chat server. It sends the
 * given frames on open, collects the client's frames in received and trips closed during the close
 * handshake.
 */
package app.socket

import app.chat.connection.ConnectionState
import app.logs.LogEvent
import app.tlsServer
import app.waitFor
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.socket.JivoWebSocketService
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class SocketServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val received = LinkedBlockingQueue<String>()
    /**
     * Counted down when the client starts closing a socket; the retry test waits on it after
     * destroying the service.
     */
    private val closed = CountDownLatch(1)
    private val server = tlsServer()
    private lateinit var service: ServiceController<JivoWebSocketService>

    @After
    fun stopServer() = server.shutdown()

    private fun upgrade(vararg frames: String) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = frames.forEach { webSocket.send(it) }
        override fun onMessage(webSocket: WebSocket, text: String) {
            received += text
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Echoing the client's close code completes the handshake from the server side.
            webSocket.close(code, null)
            closed.countDown()
        }
    })

    // Starts the SDK as the application does; Android's part is to start the service it asks for.
    private fun start(vararg socket: MockResponse, beforeConnect: () -> Unit = {}) {
        server.start()
        val host = "127.0.0.1:${server.port}"
        // Every host in the config is the mock server, so the socket connects back to it.
        server.enqueue(MockResponse().setBody("""{"site_id":"1","chatserver_host":"$host","api_host":"$host","files_host":"$host"}"""))
        socket.forEach(server::enqueue)
        // The widget id "w" shows up in the paths /sdk/config/w and /atom/1:w checked below.
        Jivo.init(context, "w", server.url("/sdk/").toString())
        // Runs after init but before the service starts, so observers or flags set here are in
        // place for the first connection.
        beforeConnect()
        waitFor { shadowOf(context).peekNextStartedService() != null }
        assertEquals("1" to host, Jivo.component.config().let { it.siteId to it.chatserverHost })
        // startCommand hands the service the very intent the SDK started it with.
        service = Robolectric.buildService(JivoWebSocketService::class.java, shadowOf(context).nextStartedService)
            .create().startCommand(0, 1)
    }

    @Test
    fun framesReachTheirHandlersAndAcksGoBackAsJson() {
        start(upgrade(
            """{"type":"text/plain","id":"1700000000000.1","from":"5","data":"Hello"}""",
            """{"type":"image/webp","id":"1700000000001.2","from":"5","data":"https://files/a.webp"}""",
            """{"type":"atom/user.photo","id":"5","data":"https://files/5.png"}""",
            """{"type":"atom/user.typing","id":"5","data":"Hel"}""",
            """{"type":"foo/bar"}""")) { Jivo.component.chatStateRepository.get().setActive(true) }
        val component = Jivo.component

        // setActive(true) in beforeConnect lets the two message frames be acked in arrival order;
        // the photo and typing frames only update repositories.
        assertEquals("""{"type":"atom/message.ack","data":"1700000000000.1"}""", received.poll(10, SECONDS))
        assertEquals("""{"type":"atom/message.ack","data":"1700000000001.2"}""", received.poll(10, SECONDS))
        val typing = component.typingRepository.get().observableState
        waitFor { component.historyRepository.get().state.messages.size == 2 && typing.value!!.agents.isNotEmpty() &&
            component.agentRepository.get().getAgent("5")?.photo.orEmpty().isNotEmpty() }
        // History lists newest first, so the later image comes before the text.
        assertEquals(listOf("image/webp", "text/plain"), component.historyRepository.get().state.messages.map { it.type })
        assertEquals("https://files/5.png", component.agentRepository.get().getAgent("5")!!.photo)
        assertEquals(listOf(5L to "Hel"), typing.value!!.agents.map { it.agentId to it.insight })
        waitFor { ShadowLog.getLogsForTag("JivoSDK").any { it.msg.contains("foo/bar") } }
    }

    @Test
    fun refusedAndDroppedConnectionsAreRetriedAfterTheirCountdown() {
        val seen = ArrayList<ConnectionState>()
        // Three connection attempts: refused with 404, opened and at once closed with code 1000,
        // then kept open.
        start(MockResponse().setResponseCode(404), MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.close(1000, "bye")
            }
        }), upgrade()) { Jivo.component.connectionStateRepository.get().observableState.observeForever { seen += it } }

        // Four requests: the config and three socket attempts.
        waitFor { server.requestCount == 4 && seen.last() == ConnectionState.Online }
        // Each drop shows Disconnected, then the same state with one second left (the countdown
        // StateLiveDataTest traces), then Connecting again.
        val retry = listOf(ConnectionState.Disconnected(1000), ConnectionState.Disconnected(1000, 1),
            ConnectionState.Connecting)
        assertEquals(listOf(ConnectionState.Offline, ConnectionState.Connecting) + retry +
            ConnectionState.Online + retry + ConnectionState.Online, seen)
        assertEquals(listOf("/sdk/config/w", "/atom/1:w"), listOf(server.takeRequest().path, server.takeRequest().path))
        // The close code and reason reach the log list as a Disconnected event.
        assertTrue(Jivo.component.logsRepository.get().observableState.value!!
            .any { it is LogEvent.Disconnected && it.code == 1000 && it.reason == "bye" })

        // Destroying the service must close the open socket with a full handshake, which the
        // server side reports through closed.
        service.destroy()
        assertTrue(closed.await(10, SECONDS))
    }
}
