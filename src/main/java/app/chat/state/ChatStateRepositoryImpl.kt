/*
 * Keeps one flag: setActive stores it as isVisible through a dispatching-thread update, and state
 * reads currentState directly.
 */
package app.chat.state

import app.sdk.domain.StateRepository
import app.schedulers.Schedulers
import javax.inject.Inject

internal class ChatStateRepositoryImpl @Inject constructor(schedulers: Schedulers) :
    StateRepository<ChatState>(schedulers, "ChatState", ChatState()), ChatStateRepository {

    override val state: ChatState get() = currentState

    override fun setActive(active: Boolean) {
        updateStateInDispatchingThread {
            // Builds a fresh ChatState from active alone rather than copying the current state.
            it.update { ChatState(active) }
        }
    }
}
