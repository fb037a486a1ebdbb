/*
 * The contract every socket state implements: enter on arrival, then events one by one.
 */
package app.socket.state

import app.socket.events.model.SocketEvent
import com.neovisionaries.ws.client.WebSocketException

/**
 * One state of the socket; a fresh instance is entered on every change.
 */
internal interface State {
    fun enter()
    fun handle(event: SocketEvent)
    /**
     * The default ignores socket errors unless a state overrides it.
     */
    fun handle(error: WebSocketException) {}
}
