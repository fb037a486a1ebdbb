/*
 * Exposes the WebSocket endpoint URI, rebuilt from storage on each read by SocketUrlProvider.
 */
package app.socket.url

import java.net.URI

internal interface UrlProvider {

    val socketUri: URI
}
