/*
 * Immutable state holding a read-only list of client messages, empty by default.
 */
package app.chat.sendmessage

import app.chat.message.ClientMessage

data class SendMessageState(
    val messages: List<ClientMessage> = emptyList()
)
