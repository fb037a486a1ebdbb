/*
 * Lets a state switch by class, the same signature as StateMachine.setState.
 */
package app.socket.state

/**
 * Lets a [State] hand over to the next one.
 */
internal interface StateContext {
    fun setState(type: Class<out State>)
}
