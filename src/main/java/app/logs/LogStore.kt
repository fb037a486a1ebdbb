/*
 * Log events exposed as an observable list, with append adding one.
 */
package app.logs

import androidx.lifecycle.LiveData

internal interface LogStore {
    val observableState: LiveData<List<LogEvent>>
    fun append(message: LogEvent)
}
