/*
 * Holds connection state in one StateLiveData with no repository thread: setState writes to it
 * directly, and observableState exposes that same object.
 */
package app.chat.connection

import androidx.lifecycle.LiveData
import app.timer.StateLiveData
import javax.inject.Inject

internal class ConnectionStateRepositoryImpl @Inject constructor() : ConnectionStateRepository {

    /**
     * The single LiveData returned by getState, so all observers share it.
     */
    private val stateLiveData = StateLiveData()

    override fun setState(state: ConnectionState) = stateLiveData.setState(state)

    override val observableState: LiveData<ConnectionState> = stateLiveData
}
