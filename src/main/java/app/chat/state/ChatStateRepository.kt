/*
 * Current chat state, plus a setter for whether the chat is active.
 */
package app.chat.state

internal interface ChatStateRepository {
    val state: ChatState
    fun setActive(active: Boolean)
}
