/*
 * Keeps a growing in-memory history of log events and exposes it as LiveData. Appends are queued
 * on a named executor, and each one replaces the whole list and posts it.
 */
package app.logs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.LinkedList

import javax.inject.Inject

import app.schedulers.Schedulers

internal class LogRepository @Inject internal constructor(
    schedulers: Schedulers
) : LogStore {

    private val executor = schedulers.newExecutor("Logs")

    private var snapshot = LinkedList<LogEvent>()
    private val liveMessages = MutableLiveData<List<LogEvent>>(snapshot)

    override val observableState: LiveData<List<LogEvent>> get() = liveMessages

    // Publishes a fresh copy so observers never see a list mutated under them.
    private fun appendMessage(message: LogEvent) {
        val list = LinkedList(snapshot)
        list.add(message)
        snapshot = list
        liveMessages.postValue(list)
    }

    override fun append(message: LogEvent) {
        // Returns at once, because the event is added later on the executor. Reading
        // observableState straight after this call may not show the event yet.
        executor.execute { appendMessage(message) }
    }

}
