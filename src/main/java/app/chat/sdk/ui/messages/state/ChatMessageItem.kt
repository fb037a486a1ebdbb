/*
 * Shared base for message rows: from() is null for client messages, url() returns data itself, and
 * subclasses add only their position.
 */
package app.chat.sdk.ui.messages.state

import app.chat.message.MessageStatus

/**
 * A message with its place in its sender's group; the data of a file or photo message is its URL.
 */
abstract class ChatMessageItem(
    private val from: String?,
    private val type: String,
    val data: String,
    val timestamp: Long,
    val status: MessageStatus
) : MessageEntry() {
    abstract val position: Position

    fun from() = from

    fun type() = type

    fun url() = data
}
