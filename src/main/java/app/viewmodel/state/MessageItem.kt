package app.viewmodel.state

import app.chat.message.HistoryMessage
import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.chat.sdk.ui.messages.state.Position

/**
 * A history message from someone else.
 */
data class MessageItem(val message: HistoryMessage, override val position: Position) :
    ChatMessageItem(message.from, message.type, message.data, message.timestamp, message.status)
