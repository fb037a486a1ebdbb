/*
 * Builds states on demand from providers keyed by class, and forwards events and errors to the
 * active state.
 */
package app.socket.state

import app.socket.events.model.SocketEvent
import app.socket.state.states.IdleState
import com.neovisionaries.ws.client.WebSocketException
import javax.inject.Provider

/**
 * Starts in [IdleState] and passes events and errors to the current state.
 */
internal class StateMachine(
    private val states: Map<Class<out State>, Provider<State>>
) {
    private lateinit var state: State

    init {
        setState(IdleState::class.java)
    }

    /**
     * Every type must be in the map, or getValue throws NoSuchElementException. enter runs after
     * the assignment, so a state may switch again from inside enter.
     */
    fun setState(type: Class<out State>) {
        state = states.getValue(type).get()
        state.enter()
    }

    fun handle(event: SocketEvent) = state.handle(event)

    fun handle(error: WebSocketException) = state.handle(error)
}
