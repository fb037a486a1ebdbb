/*
 * Accepts one push message; it has the same signature as PushDelegate but is a separate type.
 */
package app.push.dispatch

import app.sdk.model.push.PushMessage

interface PushHandler {
	fun handle(data: PushMessage)
}
