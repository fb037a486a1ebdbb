package app.chat.state

import app.chat.repository.StateRepository
import app.schedulers.Schedulers
import javax.inject.Inject

internal class ChatStateRepository2 @Inject constructor(schedulers: Schedulers) :
    StateRepository<ChatState>(schedulers, "ChatState", ChatState()), ChatStateRepository {

    override fun getState(): ChatState = currentState

    override fun setOnline(online: Boolean) {
        updateStateInDispatchingThread {
            // Builds a fresh ChatState from online alone rather than copying the current state.
            it.update { ChatState(online) }
        }
    }
}
