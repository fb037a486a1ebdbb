package app.chat.state

import app.sdk.domain.StateRepository
import app.schedulers.Schedulers
import javax.inject.Inject

internal class ChatStateRepository2 @Inject constructor(schedulers: Schedulers) :
    StateRepository<ChatState>(schedulers, "ChatState", ChatState()), ChatStateRepository {

    override val state: ChatState get() = currentState

    override fun setActive(online: Boolean) {
        updateStateInDispatchingThread {
            // Builds a fresh ChatState from online alone rather than copying the current state.
            it.update { ChatState(online) }
        }
    }
}
