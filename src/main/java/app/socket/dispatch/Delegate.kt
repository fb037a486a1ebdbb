/*
 * Handler that MessageRouter calls with each parsed message it routes.
 */
package app.socket.dispatch

import com.fensanix.sdk.model.pojo.socket.SocketMessage

internal fun interface Delegate {

    fun handle(message: SocketMessage)
}
