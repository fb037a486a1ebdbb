/*
 * Closed set of connection states; only Disconnected carries data, a reconnect time and seconds
 * defaulting to zero.
 */
package app.chat.connection

internal sealed class ConnectionState {
    object Offline: ConnectionState()
    object Online: ConnectionState()
    data class Disconnected(
        val timeToReconnect: Long,
        val seconds: Long = 0
    ): ConnectionState()
    object Connecting: ConnectionState()
    object Failed: ConnectionState()
}
