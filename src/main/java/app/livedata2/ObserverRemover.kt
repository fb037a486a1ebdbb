/*
 * Removes the given LiveDataObserver from its LiveData on any invocation, discarding the argument.
 */
package app.livedata2

import androidx.lifecycle.LiveData

class ObserverRemover(
    private val data: LiveData<Any?>,
    private val observer: LiveDataObserver
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        data.removeObserver(observer)
    }
}
