/*
 * Delivery states of a chat message; each is a singleton, compared by identity, whose toString
 * yields an upper-case label such as SENT.
 */
package app.chat.message

sealed class MessageStatus {
    object Sending : MessageStatus() {
        override fun toString(): String {
            return "SENDING"
        }
    }

    object Sent : MessageStatus() {
        override fun toString(): String {
            return "SENT"
        }
    }

    object Delivered : MessageStatus() {
        override fun toString(): String {
            return "DELIVERED"
        }
    }

    object Error : MessageStatus() {
        override fun toString(): String {
            return "ERROR"
        }
    }
}
