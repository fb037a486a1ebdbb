/*
 * Socket delegate that passes a message's id and data to the agent repository as a photo update.
 */
package app.socket.dispatch.handlers

import app.chat.agents.AgentRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [AgentPhotoHandler] handles agent photo messages.
 */
internal class AgentPhotoHandler @Inject constructor(
    private val agentRepository: AgentRepository
) : Delegate {

    /**
     * The id is passed through unparsed as a string, so any non-null id reaches updatePhoto.
     */
    override fun handle(message: SocketMessage) {
        // Messages without an id are dropped, and null data is passed as an empty string.
        message.id?.let { id ->
            agentRepository.updatePhoto(id, message.data.orEmpty())
        }
    }
}
