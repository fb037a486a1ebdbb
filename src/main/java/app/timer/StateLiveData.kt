/*
 * Exposes the current connection state to observers, and every change made through setState is
 * applied on the main thread.
 */
package app.timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import app.chat.connection.ConnectionState

/**
 * Connection state; a Disconnected state counts its seconds down until the reconnect.
 */
internal class StateLiveData : LiveData<ConnectionState>() {

    @JvmField
    var timer: TickingTimer? = null

    private val handler = Handler(Looper.getMainLooper())

    fun setState(state: ConnectionState) {
        // All work is posted to the main looper, so the old timer is cancelled and replaced on one
        // thread, and at most one timer is held after each setState.
        handler.post {
            timer?.cancel()
            timer = null
            value = state
            if (state is ConnectionState.Disconnected) {
                timer = TickingTimer(this, state.timeToReconnect).also { it.start() }
            }
        }
    }

    companion object {
        @JvmStatic
        fun postState(owner: StateLiveData, state: ConnectionState) = owner.postValue(state)
    }
}
