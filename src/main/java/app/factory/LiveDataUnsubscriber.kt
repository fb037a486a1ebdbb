/*
 * Detaches a TokenObserver from its LiveData whenever invoked, ignoring the passed value.
 */
package app.factory

import androidx.lifecycle.LiveData

internal class LiveDataUnsubscriber(
	private val data: LiveData<Any?>,
	private val observer: PushTokenManager.TokenObserver
) : (Any?) -> Unit {

	override fun invoke(p0: Any?) {
		data.removeObserver(observer)
	}
}
