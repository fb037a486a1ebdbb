/*
 * Tracks client messages awaiting server confirmation in SendMessageState, with every change run
 * as a repository-thread update. sendMessage appends the message and schedules a delayed check
 * keyed by its context. onSent removes every pending entry whose context matches the socket
 * message and hands each one to doAfter as a Sent HistoryMessage from the current client id.
 * Matching uses context alone.
 */
package app.chat.sendmessage

import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.profile.ProfileRepository
import app.sdk.domain.StateRepository
import app.schedulers.Schedulers
import app.timer.LiveStateSource
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

internal class SendMessageRepositoryImpl @Inject constructor(
    schedulers: Schedulers,
    private val profileRepository: ProfileRepository
) : StateRepository<SendMessageState>(schedulers, "SendMessage", SendMessageState()),
    SendMessageRepository {

    override val observableState: LiveStateSource<SendMessageState>
        get() = stateSource

    override fun sendMessage(message: ClientMessage) = updateStateInRepositoryThread {
        // Messages are not deduplicated: two messages with the same context both stay, and one
        // confirmation later removes both.
        update { state -> state.copy(messages = state.messages + message) }
        afterUpdate {
            val messageId = message.context
            // Marks the message as failed if it is still pending after 5 seconds
            updateStateInRepositoryThread(5000L) {
                // Skips the update once a confirmation has removed the message, so only
                // unconfirmed ones turn to Error.
                query { state -> state.messages.any { it.context == messageId } }
                // Only status changes; context, timestamp, type and data are copied unchanged into
                // the new ClientMessage.
                update { state ->
                    state.copy(
                        messages = state.messages.map {
                            // The entry stays in the list, so a later confirmation can still
                            // remove it.
                            if (it.context == messageId) ClientMessage(it.context, it.timestamp, it.type, it.data, MessageStatus.Error) else it
                        }
                    )
                }
            }
        }
    }

    override fun onSent(message: SocketMessage, doAfter: (HistoryMessage) -> Unit) =
        updateStateInRepositoryThread {
            val messageId = message.context
            // A confirmation without a context never matches and changes nothing.
            query { state -> messageId != null && state.messages.any { it.context == messageId } }
            // The query guarantees at least one entry, so the capacity size - 1 is never negative.
            // For example, 3 pending entries with 1 match give capacity 2.
            update { state ->
                // Confirmed messages leave the pending list and are handed over as history
                val messages = ArrayList<ClientMessage>(state.messages.size - 1)
                for (clientMessage in state.messages) {
                    // clientId is read at confirmation time, and the history id comes from the
                    // socket message's data, not from the pending entry.
                    if (clientMessage.context == messageId) {
                        // Runs inside the update on the repository thread, once for each entry
                        // sharing the context.
                        doAfter(
                            HistoryMessage(
                                id = message.data ?: "",
                                type = clientMessage.type,
                                from = profileRepository.clientId,
                                data = clientMessage.data,
                                status = MessageStatus.Sent
                            )
                        )
                        // Skipping the add is what drops the confirmed entry from the new list.
                        continue
                    }
                    messages.add(clientMessage)
                }
                state.copy(messages = messages)
            }
        }
}
