/*
 * Forwards Firebase events to Jivo after the base handling: received messages go to
 * handleRemoteMessage and refreshed tokens to updatePushToken. The class is open so apps can
 * subclass it.
 */
package com.fensanix.sdk.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fensanix.sdk.Jivo

open class JivoFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Jivo.handleRemoteMessage(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Jivo.updatePushToken(token)
    }
}
