/*
 * Forwards each message to the current sender, if one is set.
 */
package app.socket.transmitter

import app.socket.transmit.MessageTransmitter
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * App-wide transmitter; the socket attaches its sender while connected, and without one a message
 * is dropped.
 */
internal class TransmitterApi @Inject constructor() : MessageTransmitter {

    /**
     * Volatile, so a sender set or cleared on one thread is seen by send on another without
     * locking.
     */
    @Volatile
    var sender: MessageTransmitter? = null

    override fun send(message: SocketMessage) {
        sender?.send(message)
    }
}
