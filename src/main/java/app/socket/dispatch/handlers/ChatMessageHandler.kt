/*
 * Shared logic for chat-type handlers: each message is stored in history as delivered and
 * announced to pagination; messages from others are then acked or flagged for sync and clear the
 * sender's typing indicator.
 */
package app.socket.dispatch.handlers

import app.chat.history.HistoryRepository
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.chat.state.ChatStateRepository
import app.pagination.PaginationRepository
import app.profile.ProfileRepository
import app.socket.dispatch.Delegate
import app.socket.transmit.MessageTransmitter
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import typing.TypingRepository

/**
 * [ChatMessageHandler] is an abstract base class for handling chat messages.
 * It contains the common logic for saving messages, updating state, and handling typing indicators.
 */
internal abstract class ChatMessageHandler(
    private val chatStateRepository: ChatStateRepository,
    private val profileRepository: ProfileRepository,
    private val historyRepository: HistoryRepository,
    private val paginationRepository: PaginationRepository,
    private val typingRepository: TypingRepository,
    private val messageTransmitter: MessageTransmitter
) : Delegate {

    override fun handle(message: SocketMessage) {
        // Null id, from and data are stored as empty strings.
        val msg = HistoryMessage(
            id = message.id.orEmpty(),
            type = message.type,
            from = message.from.orEmpty(),
            data = message.data.orEmpty(),
            status = MessageStatus.Delivered
        )

        historyRepository.save(msg)
        paginationRepository.onNewMessage()

        // Own messages stop here: no ack, no sync flag, no typing change.
        if (!profileRepository.isOwnMessage(msg.from)) {
            // An ack is sent only while the chat is visible; hidden chats mark history for sync
            // when the message is newer than the read marker.
            if (chatStateRepository.state.isVisible) {
                historyRepository.updateTimestamp(msg.timestamp)
                messageTransmitter.send(SocketMessage("atom/message.ack", msg.id))
            } else if (msg.timestamp > historyRepository.state.read) {
                historyRepository.setNeedsSync(true)
            }

            // Only numeric senders clear typing: from "42" clears agent 42, while from "bot" is
            // skipped.
            message.from?.toLongOrNull()?.let { agentId ->
                typingRepository.clearTyping(agentId)
            }
        }
    }
}
