/*
 * Publishes Connecting and asks the service to open the socket as soon as the state is entered.
 * The outcome comes back later through the two handle methods. A Connected event moves to
 * ConnectedState, and a WebSocketException moves to DisconnectedState, which picks the next delay.
 * Every other event is ignored.
 */
package app.socket.state.states

import app.chat.agents.AgentRepository
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository
import app.sdk.storage.ChatStorage
import app.socket.events.model.SocketEvent
import app.socket.reconnect.ReconnectStrategy
import app.socket.state.State
import app.socket.state.StateContext
import com.fensanix.sdk.socket.JivoWebSocketService
import com.neovisionaries.ws.client.WebSocketException
import javax.inject.Inject

/**
 * Opens the socket; a connection resets the reconnect delays, an error waits for the next try.
 */
internal class ConnectingState @Inject constructor(
    private val stateContext: StateContext,
    private val service: JivoWebSocketService,
    storage: ChatStorage,
    private val reconnectStrategy: ReconnectStrategy,
    private val connectionStateRepository: ConnectionStateRepository,
    agentRepository: AgentRepository
) : State {

    override fun enter() {
        connectionStateRepository.setState(ConnectionState.Connecting)
        service.connect()
    }

    override fun handle(event: SocketEvent) {
        if (event == SocketEvent.Connected) {
            // The reset runs before the switch, so any later nextDelay call after the connection
            // drops sees the strategy in its reset state.
            reconnectStrategy.reset()
            stateContext.setState(ConnectedState::class.java)
        }
    }

    override fun handle(error: WebSocketException) = stateContext.setState(DisconnectedState::class.java)
}
