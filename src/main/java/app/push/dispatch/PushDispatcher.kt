package app.push.dispatch

import app.sdk.model.push.PushMessage
import com.fensanix.sdk.Jivo

/**
 * Passes a [message][PushMessage] to the delegate registered for its target key.
 *
 * @param delegates Map of [delegates][PushDelegate], where key is the target key of a push message.
 *
 * @see handle
 * @see PushDelegate
 */
class PushDispatcher(
	private val delegates: Map<String, PushDelegate>
) : PushHandler {
	
	/**
	 * Messages are routed only by target key; a key with no registered delegate is logged as a
	 * warning and the message is dropped.
	 */
	override fun handle(data: PushMessage) {
		Jivo.d("Push message \"" + data + "\"")
		val delegate = delegates[data.target.key]
		if (delegate != null) {
			delegate.handle(data)
		} else {
			Jivo.w("There is no delegate to handle push message")
			Jivo.w(" --> key=" + data.target.key)
		}
	}
}
