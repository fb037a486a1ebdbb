/*
 * Turns a Firebase data message into a PushMessage and passes it to the injected PushHandler.
 * parseMessage reads the JSON strings under the u and notification data keys with Moshi. It throws
 * if either is missing or if u is not flagged for the SDK. handle swallows those failures.
 */
package com.fensanix.sdk.push

import app.push.dispatch.PushHandler
import app.sdk.model.push.PushMessage
import com.google.firebase.messaging.RemoteMessage
import com.fensanix.sdk.model.pojo.push.Notification
import com.fensanix.sdk.model.pojo.push.U
import com.squareup.moshi.Moshi
import org.json.JSONObject
import javax.inject.Inject

class RemoteMessageHandler @Inject constructor(
    var parser: Moshi,
    var handler: PushHandler,
) {

    fun parseMessage(remoteMessage: RemoteMessage): PushMessage {

        // A u payload whose jivosdk is absent or false throws here, so other senders' pushes are
        // rejected; a missing u key yields null, which is rejected below.
        val u = remoteMessage.data["u"]?.let {
            JSONObject(it).optBoolean("jivosdk", false).let { isJivosdk ->
                if (isJivosdk) parser.adapter(U::class.java)
                        .fromJson(it) else throw IllegalArgumentException(
                        "Field jivosdk has missing"
                )
            }
        }
        val notification = remoteMessage.data["notification"]?.let {
            parser.adapter(Notification::class.java).fromJson(it)
        }
        if (u == null) throw IllegalArgumentException("There is no \"u\" field in push message")
        if (notification == null) throw IllegalArgumentException("There is no \"notification\" field in push message")

        return PushMessage(u, notification)
    }

    /**
     * Hands a parsed message to the [handler]; a message that does not parse is not the SDK's and
     * is dropped.
     */
    fun handle(remoteMessage: RemoteMessage) {
        runCatching { parseMessage(remoteMessage) }.onSuccess(handler::handle)
    }
}
