/*
 * Decides on entry whether another attempt is allowed. A null delay publishes Failed and hands
 * over to ClosedState at once. A non-null delay is published inside Disconnected, and a Reconnect
 * event is posted to the service to arrive after that delay.
 */
package app.socket.state.states

import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository
import app.socket.events.model.SocketEvent
import app.socket.reconnect.ReconnectStrategy
import app.socket.state.State
import app.socket.state.StateContext
import com.fensanix.sdk.socket.JivoWebSocketService
import javax.inject.Inject

/**
 * Counts down to the next try, or fails once the reconnect strategy gives up.
 */
internal class DisconnectedState @Inject constructor(
    private val stateContext: StateContext,
    private val service: JivoWebSocketService,
    private val reconnectStrategy: ReconnectStrategy,
    private val connectionStateRepository: ConnectionStateRepository
) : State {

    override fun enter() {
        val delay = reconnectStrategy.nextDelay()
        if (delay == null) {
            connectionStateRepository.setState(ConnectionState.Failed)
            stateContext.setState(ClosedState::class.java)
        } else {
            connectionStateRepository.setState(ConnectionState.Disconnected(delay))
            service.post(SocketEvent.Reconnect, delay)
        }
    }

    override fun handle(event: SocketEvent) {
        // Start is accepted as well as Reconnect, so a start while waiting goes to ConnectingState
        // without waiting for the posted delay.
        if (event == SocketEvent.Reconnect || event == SocketEvent.Start) stateContext.setState(ConnectingState::class.java)
    }
}
