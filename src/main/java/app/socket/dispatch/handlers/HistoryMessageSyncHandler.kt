/*
 * Hands a sent-message socket reply to the send-message repository and saves whatever history
 * message it passes back.
 */
package app.socket.dispatch.handlers

import app.chat.history.HistoryRepository
import app.chat.sendmessage.SendMessageRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [HistoryMessageSyncHandler] synchronizes sent messages with the history.
 */
internal class HistoryMessageSyncHandler @Inject constructor(
    private val historyRepository: HistoryRepository,
    private val sendMessageRepository: SendMessageRepository
) : Delegate {

    override fun handle(message: SocketMessage) {
        // Both data and context must be non-blank; otherwise the reply is ignored and nothing is
        // saved.
        if (!message.data.isNullOrBlank() && !message.context.isNullOrBlank()) {
            sendMessageRepository.onSent(message) { historyMessage ->
                historyRepository.save(historyMessage)
            }
        }
    }
}
