/*
 * Row for a HistoryMessage; its sender, type, data, timestamp and status all come from that
 * message.
 */
package app.chat.sdk.ui.messages.state

import app.chat.message.HistoryMessage

data class OwnMessageItem(val message: HistoryMessage, override val position: Position) :
    ChatMessageItem(message.from, message.type, message.data, message.timestamp, message.status)
