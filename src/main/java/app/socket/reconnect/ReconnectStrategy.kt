/*
 * Counts reconnect attempts and doubles the wait after each one. Once the last step is reached, it
 * signals a stop and starts counting again.
 */
package app.socket.reconnect

import javax.inject.Inject

/**
 * Waits 1, 2, 4, 8 and 16 seconds before the next tries; after those it gives up and starts over.
 */
internal class ReconnectStrategy @Inject constructor() {

    private var attempt = 0

    fun nextDelay(): Long? {
        if (attempt == 5) {
            attempt = 0
            return null
        }
        // For example, attempt 3 gives 1000 shl 3 = 8000 ms; the sixth call returns null.
        return 1000L shl attempt++
    }

    fun reset() {
        attempt = 0
    }
}
