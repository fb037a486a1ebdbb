/*
 * Contract for chat history: the message list, the read timestamp and the unread flag, plus a
 * check of a timestamp against the cached messages.
 */
package app.chat.history

import androidx.lifecycle.LiveData
import app.chat.message.HistoryMessage

internal interface HistoryRepository {
    val state: HistoryState
    val observableState: LiveData<HistoryState>
    fun save(message: HistoryMessage)
    fun updateTimestamp(timestamp: Long)
    fun setNeedsSync(needsSync: Boolean)
    fun isOutdated(timestamp: Long): Boolean
    fun updateHistoryId(msgId: String)
}
