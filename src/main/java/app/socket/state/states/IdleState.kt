/*
 * Publishes Offline when entered and then reacts only to Start, which moves the state context to
 * ConnectingState. Connected, Disconnected, Reconnect and any other event are ignored, so the
 * socket stays closed until the service is started.
 */
package app.socket.state.states

import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository
import app.socket.events.model.SocketEvent
import app.socket.state.State
import app.socket.state.StateContext
import com.fensanix.sdk.socket.JivoWebSocketService
import javax.inject.Inject

/**
 * Before the service is started: offline until Start.
 */
internal class IdleState @Inject constructor(
    private val stateContext: StateContext,
    service: JivoWebSocketService,
    private val connectionStateRepository: ConnectionStateRepository
) : State {

    override fun enter() = connectionStateRepository.setState(ConnectionState.Offline)

    override fun handle(event: SocketEvent) {
        if (event == SocketEvent.Start) stateContext.setState(ConnectingState::class.java)
    }
}
