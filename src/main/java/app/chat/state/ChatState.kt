/*
 * Chat visibility flag, false until setActive replaces the state.
 */
package app.chat.state

internal data class ChatState(val isVisible: Boolean = false)
