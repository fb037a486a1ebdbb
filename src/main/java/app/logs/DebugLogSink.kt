/*
 * Each step of the socket maps to one call, which carries the frame text, the close code and
 * reason, or the thrown cause.
 */
package app.logs

/**
 * Receives the socket's connection events.
 */
internal interface DebugLogSink {
    fun logConnecting()
    fun logConnected()
    fun logPong(message: String)
    fun logSent(message: String)
    fun logDisconnected(code: Int, reason: String)
    fun logReceived(message: String)
    fun logError(cause: Throwable)
    fun logPing(message: String)
}
