/*
 * Sets the connection state to Online on entry, reloads the agent repository, and installs itself
 * as the sender behind the service's transmitter. From then on, each SocketMessage passed to send
 * is serialized with a Moshi adapter and handed to the service as text. Only a Disconnected event
 * is acted on, and every other event is ignored.
 */
package app.socket.state.states

import app.chat.agents.AgentRepository
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository
import app.sdk.storage.ChatStorage
import app.socket.events.model.SocketEvent
import app.socket.state.State
import app.socket.state.StateContext
import app.socket.transmit.MessageTransmitter
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import com.fensanix.sdk.socket.JivoWebSocketService
import com.squareup.moshi.Moshi
import javax.inject.Inject

/**
 * Online: sends messages as JSON until the socket closes. Agents count as out of the chat until
 * the server names them again.
 */
internal class ConnectedState @Inject constructor(
    private val stateContext: StateContext,
    private val service: JivoWebSocketService,
    storage: ChatStorage,
    private val moshi: Moshi,
    private val connectionStateRepository: ConnectionStateRepository,
    private val agentRepository: AgentRepository
) : State, MessageTransmitter {

    override fun enter() {
        connectionStateRepository.setState(ConnectionState.Online)
        agentRepository.reload()
        service.transmitter.sender = this
    }

    override fun handle(event: SocketEvent) {
        if (event == SocketEvent.Disconnected) {
            // The sender is cleared before the state change, so the transmitter stops routing
            // messages to this state once the socket is gone.
            service.transmitter.sender = null
            stateContext.setState(DisconnectedState::class.java)
        }
    }

    override fun send(message: SocketMessage) =
        service.send(moshi.adapter(SocketMessage::class.java).toJson(message))
}
