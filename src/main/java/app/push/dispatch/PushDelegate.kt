/*
 * One way of acting on a push message; NotificationDelegate posts it as a notification.
 */
package app.push.dispatch

import app.sdk.model.push.PushMessage

interface PushDelegate {
	fun handle(data: PushMessage)
}
