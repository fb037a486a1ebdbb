package app.socket.events

import app.socket.events.model.SocketEvent
import com.fensanix.sdk.socket.JivoWebSocketService
import com.neovisionaries.ws.client.WebSocketException

/**
 * Action run on a socket connecting error. Passes the error, if any, to the
 * service's error handler and then passes [Connected][SocketEvent.Connected]
 * to the service's event handler.
 *
 * @param error The WebSocket error, if any
 * @property service The [JivoWebSocketService]
 */
internal class WebSocketErrorAction(
	private val error: WebSocketException?,
	private val service: JivoWebSocketService
) : () -> Unit {
	
	override fun invoke() {
		// The error handler runs first, and only when an error is present. Connected is then sent
		// every time, with or without an error.
		error?.let { service.errorHandler().handle(it) }
		service.eventHandler().handle(SocketEvent.Connected)
	}
}
