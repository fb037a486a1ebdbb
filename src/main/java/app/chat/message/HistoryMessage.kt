/*
 * A chat history entry whose timestamp and sequence are taken from its id when it is constructed.
 */
package app.chat.message

import app.di.module.ViewBindingAdapters

data class HistoryMessage(
    val id: String,
    val type: String,
    val from: String,
    val data: String,
    val status: MessageStatus
) {
    /**
     * Declared in the body, so left out of the generated equals, hashCode and copy.
     */
    val timestamp: Long
    val sequence: Long

    override fun toString(): String {
        return "HistoryMessage{" + timestamp + "-\"" + data + "\"}"
    }

    init {
        // The id carries both the timestamp and the sequence number
        val splitId = ViewBindingAdapters.splitId(id)
        timestamp = splitId.first
        sequence = splitId.second
    }

    companion object
}
