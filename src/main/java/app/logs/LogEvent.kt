/*
 * Defines the closed set of connection log entries; every case carries an id and a timestamp plus
 * its own payload fields.
 */
package app.logs

/**
 * Because the class is sealed, a `when` over LogEvent can cover every case without an else branch.
 */
internal sealed class LogEvent {
    data class Connecting(val id: Long, val ts: Long) : LogEvent()
    data class Connected(val id: Long, val ts: Long) : LogEvent()
    data class Disconnected(val id: Long, val ts: Long, val code: Int, val reason: String) : LogEvent()
    data class Error(val id: Long, val ts: Long, val cause: Throwable) : LogEvent()
    data class Sent(val id: Long, val ts: Long, val message: String) : LogEvent()
    data class Received(val id: Long, val ts: Long, val message: String) : LogEvent()
    data class Ping(val id: Long, val ts: Long, val message: String) : LogEvent()
    data class Pong(val id: Long, val ts: Long, val message: String) : LogEvent()
}
