/*
 * States compare these by identity, as ClosedState does with Start.
 */
package app.socket.events.model

/**
 * What happened to the socket, handed to the current state.
 */
internal enum class SocketEvent {
    Start, Connected, Disconnected, Reconnect
}
