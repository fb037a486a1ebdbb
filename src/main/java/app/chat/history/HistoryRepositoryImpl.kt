/*
 * Caches history messages in a concurrent map ordered newest first and republishes them as the
 * messages list of HistoryState. save writes the cache on the caller's thread and queues a
 * rebuild. updateHistoryId pairs a server id with the cached message of the same timestamp, then
 * marks that message and older Sent ones Delivered. updateTimestamp and setNeedsSync guard their
 * changes with waitUntil conditions, and the read timestamp is written through to ChatStorage.
 * isOutdated answers from the cache alone.
 */
package app.chat.history

import app.sdk.domain.StateRepository
import app.sdk.storage.ChatStorage
import app.schedulers.Schedulers
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.di.module.ViewBindingAdapters
import app.timer.LiveStateSource
import java.util.SortedMap
import java.util.concurrent.ConcurrentSkipListMap
import javax.inject.Inject

/**
 * The starting read timestamp comes from storage.
 */
internal class HistoryRepositoryImpl @Inject constructor(
    schedulers: Schedulers,
    private val storage: ChatStorage
): StateRepository<HistoryState>(
    schedulers, "History", HistoryState(read = storage.readTimestamp)
), HistoryRepository {

    // Keyed by timestamp, newest message first
    private val messagesCache: SortedMap<Long, HistoryMessage> =
        ConcurrentSkipListMap<Long, HistoryMessage>(this::compareTimestamps)

    /**
     * Negated natural order puts larger timestamps first, so firstKey() is the newest.
     * Long.compareTo returns -1, 0 or 1, so negating it cannot overflow.
     */
    private fun compareTimestamps(o1: Long, o2: Long): Int {
        return -o1.compareTo(o2)
    }

    override val observableState: LiveStateSource<HistoryState>
        get() = stateSource

    override val state: HistoryState
        get() = currentState

    override fun updateTimestamp(timestamp: Long) {
        updateStateInRepositoryThread { updater ->
            updater.waitUntil {
                // Only a strictly newer timestamp passes: with read at 150, a timestamp of 150 or
                // 90 fails the condition and 200 passes.
                it.read < timestamp
            }
            updater update {
                // Storage is written in the same update that sets read, so the stored and the
                // published timestamps change together.
                storage.readTimestamp = timestamp
                it.copy(
                    unread = false,
                    read = timestamp
                )
            }
        }
    }

    override fun setNeedsSync(needsSync: Boolean) {
        updateStateInRepositoryThread { updater ->
            updater.waitUntil {
                // The condition holds only when the flag would change: unread false with needsSync
                // true passes, and needsSync false does not.
                it.unread != needsSync
            }
            updater update {
                it.copy(unread = needsSync)
            }
        }
    }

    override fun save(message: HistoryMessage) {
        // A message whose timestamp is already cached replaces the earlier entry.
        // Cached at once, so isOutdated on the caller's thread already counts it.
        messagesCache[message.timestamp] = message
        // The list is rebuilt from the whole cache rather than by appending this message, so each
        // save copies every cached entry.
        updateStateInRepositoryThread { updater ->
            updater update {
                // The list is rebuilt from the cache, so it stays newest first.
                it.copy(messages = messagesCache.entries.map { it.value })
            }
        }
    }

    override fun updateHistoryId(msgId: String) {
        updateStateInRepositoryThread {
            // The timestamp parsed from msgId is the cache key looked up below.
            val (timestamp, _) = ViewBindingAdapters.splitId(msgId)
            it.waitUntil {
                messagesCache[timestamp] != null
            }
            // This maps the published list, not the cache. With [300 Sent, 200 Sent, 150 Sent] and
            // a msgId for 200, 300 stays Sent, 200 takes msgId and 150 becomes Delivered.
            it update {
                it.copy(messages = it.messages.map { message ->
                    when {
                        // The message with that timestamp takes msgId and becomes Delivered.
                        message.timestamp == timestamp ->
                            message.copy(
                                id = msgId,
                                status = MessageStatus.Delivered
                            ).also {
                                // The cache is updated so later rebuilds keep the new id and
                                // status.
                                messagesCache[it.timestamp] = it
                            }
                        // Sent messages at or before that timestamp are also marked Delivered.
                        message.status == MessageStatus.Sent &&
                                message.timestamp <= timestamp ->
                            message.copy(status = MessageStatus.Delivered).also {
                                messagesCache[it.timestamp] = it
                            }
                        else -> message
                    }
                })
            }
        }
    }

    // True when nothing is cached or the timestamp is newer than every cached message
    override fun isOutdated(timestamp: Long): Boolean {
        // The empty check must come first, since firstKey throws NoSuchElementException on an
        // empty map. With the newest key at 500, a timestamp of 600 gives true and 500 gives
        // false.
        return messagesCache.isEmpty() || messagesCache.firstKey() < timestamp
    }
}
