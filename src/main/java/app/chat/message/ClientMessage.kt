/*
 * An outgoing chat message value whose equality and hash cover all five fields, written by hand
 * because this is a plain class rather than a data class.
 */
package app.chat.message

class ClientMessage(
    val context: String,
    val timestamp: Long,
    val type: String,
    val data: String,
    val status: MessageStatus
) {
    override fun toString(): String {
        return "ClientMessage(context=$context, timestamp=$timestamp, type=$type, data=$data, status=$status)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClientMessage) return false
        if (context != other.context) return false
        if (timestamp != other.timestamp) return false
        if (type != other.type) return false
        if (data != other.data) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Folds each field in with the usual multiplier 31, so two messages that are equal by equals
     * also share a hash.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + status.hashCode()
        return result
    }

    companion object
}
