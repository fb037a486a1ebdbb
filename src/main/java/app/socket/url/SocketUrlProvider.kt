package app.socket.url

import app.sdk.SdkContext
import app.sdk.storage.ChatStorage
import java.net.URI
import javax.inject.Inject

/**
 * [SocketUrlProvider] builds WebSocket endpoint URL from storage.
 *
 * It uses persisted [ChatStorage.path] when available and falls back
 * to canonical `atom/<siteId>:<widgetId>` path.
 */
internal class SocketUrlProvider @Inject constructor(
    private val sdkContext: SdkContext,
    private val storage: ChatStorage
) : UrlProvider {

    override val socketUri: URI
        get() = storage.path.let {
            // A blank stored path falls back to the siteId:widgetId path, and a blank stored
            // widgetId falls back to the one from SdkContext.
            if (it.isBlank()) {
                URI.create("wss://${storage.chatserverHost}/atom/${storage.siteId}:${storage.widgetId.ifBlank { sdkContext.widgetId }}")
            } else {
                // The stored path is appended directly after atom, so it must carry its own
                // leading slash.
                URI.create("wss://${storage.chatserverHost}/atom${it}")
            }
        }
}
