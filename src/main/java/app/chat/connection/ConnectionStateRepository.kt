/*
 * Observable connection state plus a setter that replaces it.
 */
package app.chat.connection

import androidx.lifecycle.LiveData

internal interface ConnectionStateRepository {
    val observableState: LiveData<ConnectionState>
    fun setState(state: ConnectionState)
}
