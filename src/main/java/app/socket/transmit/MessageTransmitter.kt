/*
 * A single-method contract for passing a SocketMessage onward to be sent.
 */
package app.socket.transmit

import com.fensanix.sdk.model.pojo.socket.SocketMessage

internal interface MessageTransmitter {
    fun send(message: SocketMessage)
}
