package app.socket.dispatch

import app.socket.dispatch.handlers.UnhandledMessageHandler
import app.socket.obfuscation.Obfuscator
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
)
