/*
 * Stores a history id received over the socket in the history repository.
 */
package app.socket.dispatch.handlers

import app.chat.history.HistoryRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [HistoryIdHandler] handles messages containing the history ID.
 */
internal class HistoryIdHandler @Inject constructor(
    private val historyRepository: HistoryRepository
) : Delegate {

    override fun handle(message: SocketMessage) {
        // Null, empty or whitespace-only data is ignored, so the stored id is kept.
        if (!message.data.isNullOrBlank()) {
            historyRepository.updateHistoryId(message.data)
        }
    }
}
