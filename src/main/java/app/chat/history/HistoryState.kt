package app.chat.history

import app.chat.message.HistoryMessage

/**
 * Messages newest first; read is the timestamp of the last message seen.
 */
data class HistoryState(
    val messages: List<HistoryMessage> = emptyList(),
    val read: Long = 0,
    val unread: Boolean = false
)
