/*
 * Saves the socket URL path sent by the server into chat storage.
 */
package app.socket.dispatch.handlers

import app.sdk.storage.ChatStorage
import app.socket.dispatch.Delegate
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject

/**
 * [StorageUrlPathHandler] updates storage with new URL path from socket.
 */
internal class StorageUrlPathHandler @Inject constructor(
    private val storage: ChatStorage
) : Delegate {

    override fun handle(message: SocketMessage) {
        val newPath = message.data
        // Any non-null path is stored, even a blank one, which makes the socket URL fall back to
        // the site and widget form; null only logs an error.
        if (newPath != null) {
            storage.path = newPath
        } else {
            Jivo.e("There is message \"atom/me.url.path\" without data property")
        }
    }
}
