/*
 * Checks the countdown a Disconnected state runs on the paused main looper, and that a later state
 * stops it.
 */
package app.timer

import android.os.Looper
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StateLiveDataTest {

    @Test
    fun disconnectedCountsDownUntilTheNextState() {
        val repository = ConnectionStateRepositoryImpl()
        val seen = ArrayList<ConnectionState>()
        repository.observableState.observeForever { seen += it }
        val looper = shadowOf(Looper.getMainLooper())

        repository.setState(ConnectionState.Disconnected(3000))
        looper.idle()
        // idle delivers the state as set plus its first tick, 3000 shown as 3 seconds left; one
        // simulated second brings the tick to 2.
        looper.idleFor(1, TimeUnit.SECONDS)
        assertEquals(
            listOf(ConnectionState.Disconnected(3000), ConnectionState.Disconnected(3000, 3), ConnectionState.Disconnected(3000, 2)),
            seen)

        repository.setState(ConnectionState.Online)
        // Five more seconds would have run past zero, so Online staying last shows the countdown
        // ended when the state changed.
        looper.idleFor(5, TimeUnit.SECONDS)
        assertEquals(ConnectionState.Online, seen.last())
    }
}
