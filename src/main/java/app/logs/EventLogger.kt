/*
 * Turns each connection callback into a LogEvent stamped with a sequential id and the current
 * wall-clock milliseconds, then hands it to the injected LogStore. Ids are distinct even when
 * callbacks come from several threads. Two racing callers may still reach the store in a different
 * order than their ids.
 */
package app.logs

import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject

internal class EventLogger @Inject internal constructor(
    private val logsRepository: LogStore
) : DebugLogSink {
    /**
     * The counter belongs to this instance and starts at 0, so the first event gets id 0, the next
     * 1, and so on. A second logger would reuse the same ids.
     */
    private val nextId = AtomicLong(0)
    override fun logConnecting() {
        logsRepository.append(LogEvent.Connecting(nextId.getAndIncrement(), System.currentTimeMillis()))
    }
    override fun logConnected() {
        logsRepository.append(LogEvent.Connected(nextId.getAndIncrement(), System.currentTimeMillis()))
    }
    override fun logPong(message: String) {
        logsRepository.append(LogEvent.Pong(nextId.getAndIncrement(), System.currentTimeMillis(), message))
    }
    override fun logSent(message: String) {
        logsRepository.append(LogEvent.Sent(nextId.getAndIncrement(), System.currentTimeMillis(), message))
    }
    override fun logDisconnected(code: Int, reason: String) {
        logsRepository.append(LogEvent.Disconnected(nextId.getAndIncrement(), System.currentTimeMillis(), code, reason))
    }
    override fun logReceived(message: String) {
        logsRepository.append(LogEvent.Received(nextId.getAndIncrement(), System.currentTimeMillis(), message))
    }
    override fun logError(cause: Throwable) {
        logsRepository.append(LogEvent.Error(nextId.getAndIncrement(), System.currentTimeMillis(), cause))
    }
    override fun logPing(message: String) {
        logsRepository.append(LogEvent.Ping(nextId.getAndIncrement(), System.currentTimeMillis(), message))
    }
}
