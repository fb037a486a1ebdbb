/*
 * PushDelegate that turns a push into a system notification. It looks up the text resource by
 * name, makes sure the channel exists, and posts a notification tagged with the push id. Tapping
 * the notification opens the chat activity.
 */
package app.push.dispatch

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.sdk.SdkContext
import app.sdk.model.push.PushMessage
import com.fensanix.sdk.R
import com.fensanix.sdk.ui.chat.JivoChatActivity

/**
 * Posts a notification whose text is the string resource named by the target key, formatted with
 * the target args; tapping it opens the chat.
 */
class NotificationDelegate(
	private val context: SdkContext
) : PushDelegate {
	
	override fun handle(data: PushMessage) {
		val ctx = context.appContext
		// getIdentifier resolves the resource by name at run time, so the key must match a string
		// resource name in the app package. It returns 0 when no such resource exists.
		val textId = ctx.resources.getIdentifier(data.target.key, "string", ctx.packageName)
		val manager = NotificationManagerCompat.from(ctx)
		// This runs on every push so the channel exists before notify is called. Below Android O,
		// the compat call does nothing.
		manager.createNotificationChannel(
			NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
				.setName(ctx.getString(R.string.jivo_push_channel)).build()
		)
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		val chat = Intent(ctx, JivoChatActivity::class.java)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		val notification = NotificationCompat.Builder(ctx, CHANNEL_ID)
			.setSmallIcon(android.R.drawable.stat_notify_chat)
			.setContentText(ctx.getString(textId, *data.target.args.toTypedArray()))
			.setContentIntent(PendingIntent.getActivity(ctx, 0, chat, PendingIntent.FLAG_IMMUTABLE))
			.setAutoCancel(true)
			.build()
		// The tag is the push id and the numeric id is always 0. A second push with the same
		// pushId replaces the first; different ids stack.
		manager.notify(data.u.pushId, 0, notification)
	}
	
	private companion object {
		const val CHANNEL_ID = "jivosdk"
	}
}
