package app.chat.sdk.ui.messages.state

import app.chat.message.ClientMessage

/**
 * A message the client sent that the server has not confirmed yet; it has no sender.
 */
data class ClientMessageItem(val message: ClientMessage, override val position: Position) :
    ChatMessageItem(null, message.type, message.data, message.timestamp, message.status)
