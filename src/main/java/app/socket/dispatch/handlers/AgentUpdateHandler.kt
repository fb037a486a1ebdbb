/*
 * Applies agent update messages to the agent repository, either for one agent or as a full reload.
 */
package app.socket.dispatch.handlers

import app.chat.agents.AgentRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [AgentUpdateHandler] handles agent profile update messages.
 */
internal class AgentUpdateHandler @Inject constructor(
    private val agentRepository: AgentRepository
) : Delegate {

    override fun handle(message: SocketMessage) {
        val agentId = message.id
        // With an id, only that agent is updated (null data as an empty string); without one, the
        // repository reloads.
        if (agentId != null) {
            agentRepository.updateAgent(agentId, message.data.orEmpty())
        } else {
            agentRepository.reload()
        }
    }
}
