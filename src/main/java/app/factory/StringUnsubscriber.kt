/*
 * Error-path counterpart of LiveDataUnsubscriber: it takes a message and detaches the
 * TokenObserver, ignoring the text.
 */
package app.factory

import androidx.lifecycle.LiveData

internal class StringUnsubscriber(
	private val data: LiveData<Any?>,
	private val observer: PushTokenManager.TokenObserver
) : (String) -> Unit {

	override fun invoke(p0: String) {
		data.removeObserver(observer)
	}
}
