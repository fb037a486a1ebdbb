package app.socket.dispatch.handlers

import app.chat.history.HistoryRepository
import app.chat.state.ChatStateRepository
import app.pagination.PaginationRepository
import app.profile.ProfileRepository
import app.socket.transmit.MessageTransmitter
import javax.inject.Inject
import typing.TypingRepository

/**
 * [ReceivedMessageHandler] handles chat messages using the shared [ChatMessageHandler] logic.
 */
internal class ReceivedMessageHandler @Inject constructor(
    chatStateRepository: ChatStateRepository,
    profileRepository: ProfileRepository,
    historyRepository: HistoryRepository,
    paginationRepository: PaginationRepository,
    typingRepository: TypingRepository,
    messageTransmitter: MessageTransmitter
) : ChatMessageHandler(
    chatStateRepository,
    profileRepository,
    historyRepository,
    paginationRepository,
    typingRepository,
    messageTransmitter
)
