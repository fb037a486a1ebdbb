/*
 * Passes an agent-addition message's id and data to the agent repository.
 */
package app.socket.dispatch.handlers

import app.chat.agents.AgentRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [AgentAddHandler] handles agent addition messages.
 */
internal class AgentAddHandler @Inject constructor(
    private val agentRepository: AgentRepository
) : Delegate {

    override fun handle(message: SocketMessage) {
        // Without an id nothing happens; null data becomes an empty string.
        message.id?.let { id ->
            agentRepository.addAgent(id, message.data.orEmpty())
        }
    }
}
