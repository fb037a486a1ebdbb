/*
 * Socket state whose enter disconnects the service. Socket errors are ignored through State's
 * default.
 */
package app.socket.state.states

import app.socket.events.model.SocketEvent
import app.socket.state.State
import app.socket.state.StateContext
import com.fensanix.sdk.socket.JivoWebSocketService
import javax.inject.Inject

/**
 * Closes the socket; only a new start opens it again.
 */
internal class ClosedState @Inject constructor(
    private val stateContext: StateContext,
    private val service: JivoWebSocketService
) : State {

    override fun enter() = service.disconnect()

    /**
     * Every event other than Start, such as Reconnect or Disconnected, is ignored here.
     */
    override fun handle(event: SocketEvent) {
        if (event == SocketEvent.Start) stateContext.setState(ConnectingState::class.java)
    }
}
