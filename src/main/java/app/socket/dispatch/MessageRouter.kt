package app.socket.dispatch

import app.socket.dispatch.handlers.UnhandledMessageHandler
import app.socket.obfuscation.Obfuscator
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import com.squareup.moshi.Moshi

/**
 * [MessageRouter] holds the message [Delegate]s together with a fallback delegate,
 * a parser and an obfuscator.
 */
internal class MessageRouter(
    val delegates: Map<String, Delegate>,
    val fallbackDelegate: UnhandledMessageHandler,
    val parser: Moshi,
    val obfuscator: Obfuscator
) {

    /**
     * Parses one socket text and hands it to the delegate of its type, else of the wildcard of its
     * major type, else to the fallback delegate.
     */
    fun route(text: String) {
        val message = parser.adapter(SocketMessage::class.java).fromJson(text) ?: return
        (delegates[message.type] ?: delegates[message.type.substringBefore('/') + "/*"] ?: fallbackDelegate)
            .handle(message)
    }
}
