/*
 * String-taking ObserverRemover for error callbacks: it detaches the LiveDataObserver and ignores
 * the message.
 */
package app.livedata2

import androidx.lifecycle.LiveData

class StringObserverRemover(
    private val data: LiveData<Any?>,
    private val observer: LiveDataObserver
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        data.removeObserver(observer)
    }
}
