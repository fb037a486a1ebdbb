/*
 * Reads the last-message timestamp from a history reply, updates pagination and sync flags,
 * requests fresh history when the local one is outdated, and finally fetches the push token.
 */
package app.socket.dispatch.handlers

import app.chat.history.HistoryRepository
import app.pagination.PaginationRepository
import app.factory.PushTokenManager
import app.socket.dispatch.Delegate
import app.socket.transmit.MessageTransmitter
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject
import javax.inject.Provider

/**
 * [HistorySyncHandler] handles history synchronization responses.
 */
internal class HistorySyncHandler @Inject constructor(
    private val historyRepository: HistoryRepository,
    private val paginationRepository: PaginationRepository,
    private val updatePushTokenUseCaseProvider: Provider<PushTokenManager>,
    private val messageTransmitter: MessageTransmitter
) : Delegate {

    override fun handle(message: SocketMessage) {
        // Non-numeric or missing data yields null, meaning no more history: "abc" sets hasMore to
        // false.
        val lastMessageTimestamp = message.data?.toLongOrNull()

        if (lastMessageTimestamp != null) {
            paginationRepository.setHasMore(true)

            // E.g. read marker 1500 and timestamp 1700 flag history for sync.
            if (historyRepository.state.read < lastMessageTimestamp) {
                historyRepository.setNeedsSync(true)
            }

            val isStale = historyRepository.isOutdated(lastMessageTimestamp)
            // Stale history resets pagination and asks the server for history again via
            // atom/me.history.
            if (isStale) {
                paginationRepository.reset()
                messageTransmitter.send(SocketMessage("atom/me.history", null))
            }
        } else {
            paginationRepository.setHasMore(false)
        }

        // Runs on every reply, whatever the data.
        updatePushTokenUseCaseProvider.get().fetchToken()
    }
}
