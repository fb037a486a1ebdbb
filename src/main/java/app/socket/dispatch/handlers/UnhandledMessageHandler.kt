/*
 * Logs a warning for messages that no exact or wildcard delegate matches during routing.
 */
package app.socket.dispatch.handlers

import app.socket.dispatch.Delegate
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.model.pojo.socket.SocketMessage

internal class UnhandledMessageHandler : Delegate {

    override fun handle(message: SocketMessage) = Jivo.w("There is unhandled message \"$message\"")
}
