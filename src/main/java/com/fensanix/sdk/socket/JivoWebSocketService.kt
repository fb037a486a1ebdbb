/*
 * Android Service holding one WebSocket from the nv-websocket-client library. Start requests and
 * closes become SocketEvents for the state machine, opens and connect failures become
 * WebSocketErrorAction tasks, and incoming text goes to MessageRouter. All of these run on one
 * executor, while logging happens on the library's threads. Injection in onCreate sets every
 * collaborator, so nothing may use them earlier.
 */
package com.fensanix.sdk.socket

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.config.Timeouts
import app.di.delegates.WebSocketModule
import app.logs.DebugLogSink
import app.schedulers.Schedulers
import app.socket.dispatch.MessageRouter
import app.socket.events.WebSocketErrorAction
import app.socket.events.model.SocketEvent
import app.socket.state.State
import app.socket.state.StateContext
import app.socket.state.StateMachine
import app.socket.state.states.ClosedState
import app.socket.transmitter.TransmitterApi
import app.socket.url.UrlProvider
import com.fensanix.sdk.Jivo
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketCloseCode
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import java.util.concurrent.TimeUnit

/**
 * Owns the chat socket. The graph sets its collaborators; the state machine decides when to
 * connect, and socket events, state changes and incoming messages run in order on one thread.
 */
internal class JivoWebSocketService : Service(), StateContext {

    lateinit var stateMachine: StateMachine
    lateinit var messageRouter: MessageRouter
    lateinit var urlProvider: UrlProvider
    lateinit var transmitter: TransmitterApi
    lateinit var logger: DebugLogSink
    lateinit var schedulers: Schedulers

    /**
     * Lazy, so it is built after onCreate's injection has set schedulers; post needs it to support
     * delayed scheduling.
     */
    private val executor by lazy { schedulers.newExecutor("Socket") }

    /**
     * Written by connect and read by send and disconnect, which may run on other threads.
     */
    @Volatile
    private var socket: WebSocket? = null

    private val listener = object : WebSocketAdapter() {
        // OPEN is reported before the reading thread starts, so Connected is queued ahead of the
        // first message.
        override fun onStateChanged(websocket: WebSocket, newState: WebSocketState) {
            // Other state changes are ignored here; closes are handled in onDisconnected.
            if (newState == WebSocketState.OPEN) {
                logger.logConnected()
                executor.execute(WebSocketErrorAction(null, this@JivoWebSocketService))
            }
        }

        // Same action type as on open, carrying the exception instead of null.
        override fun onConnectError(websocket: WebSocket, exception: WebSocketException) =
            executor.execute(WebSocketErrorAction(exception, this@JivoWebSocketService))

        override fun onTextMessage(websocket: WebSocket, text: String) {
            logger.logReceived(text)
            executor.execute { messageRouter.route(text) }
        }

        override fun onDisconnected(
            websocket: WebSocket,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            // Takes the close frame from whichever side closed; it is null when the connection
            // dropped without one.
            val frame = if (closedByServer) serverCloseFrame else clientCloseFrame
            // With no frame, ABNORMAL is logged with an empty reason.
            logger.logDisconnected(frame?.closeCode ?: WebSocketCloseCode.ABNORMAL, frame?.closeReason.orEmpty())
            post(SocketEvent.Disconnected)
        }

        override fun onPingFrame(websocket: WebSocket, frame: WebSocketFrame) =
            logger.logPing(frame.payloadText.orEmpty())

        override fun onPongFrame(websocket: WebSocket, frame: WebSocketFrame) =
            logger.logPong(frame.payloadText.orEmpty())

        override fun onError(websocket: WebSocket, cause: WebSocketException) = logger.logError(cause)
    }

    override fun onCreate() {
        super.onCreate()
        Jivo.component.delegateComponent(WebSocketModule(this)).inject(this)
    }

    /**
     * Returning null means the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        post(SocketEvent.Start)
        // If the process is killed, Android recreates the service and calls onStartCommand again
        // with a null intent, which queues another Start.
        return START_STICKY
    }

    override fun onDestroy() {
        // Queued behind pending events, so the closed state may be set after super.onDestroy has
        // returned.
        executor.execute { setState(ClosedState::class.java) }
        super.onDestroy()
    }

    override fun setState(type: Class<out State>) = stateMachine.setState(type)

    fun errorHandler() = stateMachine

    fun eventHandler() = stateMachine

    fun connect() {
        logger.logConnecting()
        // Each call builds a new socket for the current URI and replaces the reference;
        // connectAsynchronously returns at once and the outcome arrives through the listener.
        socket = WebSocketFactory().createSocket(urlProvider.socketUri).addListener(listener)
            .setPingInterval(Timeouts.SHORT_TIMEOUT_MS).connectAsynchronously()
    }

    fun disconnect() {
        socket?.disconnect()
    }

    fun send(text: String) {
        logger.logSent(text)
        socket?.sendText(text)
    }

    fun post(event: SocketEvent, delay: Long = 0) {
        // A delay of 0 still goes through the queue after waiting tasks; the handler always runs
        // on the executor thread.
        executor.schedule({ eventHandler().handle(event) }, delay, TimeUnit.MILLISECONDS)
    }
}
