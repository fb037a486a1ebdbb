/*
 * Pairs a push's u with its notification target; u supplies the pushId used as the notification
 * tag.
 */
package app.sdk.model.push

import com.fensanix.sdk.model.pojo.push.Notification
import com.fensanix.sdk.model.pojo.push.U

data class PushMessage(val u: U, val target: Notification)
