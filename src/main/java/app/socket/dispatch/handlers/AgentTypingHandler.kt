/*
 * Socket delegate that forwards an agent's typed text to the typing repository, keyed by the
 * numeric agent id.
 */
package app.socket.dispatch.handlers

import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject
import typing.TypingRepository

/**
 * [AgentTypingHandler] shows what an agent is typing.
 */
internal class AgentTypingHandler @Inject constructor(
    private val typingRepository: TypingRepository
) : Delegate {

    /**
     * For example, id "42" becomes 42L, while "abc" or a number outside the Long range yields null
     * and the message is dropped.
     */
    override fun handle(message: SocketMessage) {
        // Messages whose id is not a number are dropped, and null data is passed as an empty string.
        message.id?.toLongOrNull()?.let { agentId ->
            typingRepository.addInsight(agentId, message.data.orEmpty())
        }
    }
}
