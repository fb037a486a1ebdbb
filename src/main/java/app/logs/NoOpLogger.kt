/*
 * A DebugLogSink that discards every call, so no event is built, stored or numbered.
 */
package app.logs

internal class NoOpLogger : DebugLogSink {
    override fun logConnecting() { }
    override fun logConnected() { }
    override fun logPong(message: String) { }
    override fun logSent(message: String) { }
    override fun logDisconnected(code: Int, reason: String) { }
    override fun logReceived(message: String) { }
    override fun logError(cause: Throwable) { }
    override fun logPing(message: String) { }
}
