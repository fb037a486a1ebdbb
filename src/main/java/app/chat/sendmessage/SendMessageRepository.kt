/*
 * Contract for outgoing messages: sendMessage queues a ClientMessage, and onSent matches a socket
 * confirmation and passes a HistoryMessage to doAfter.
 */
package app.chat.sendmessage

import androidx.lifecycle.LiveData
import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import com.fensanix.sdk.model.pojo.socket.SocketMessage

internal interface SendMessageRepository {
    val observableState: LiveData<SendMessageState>
    fun sendMessage(message: ClientMessage)
    fun onSent(message: SocketMessage, doAfter: (HistoryMessage) -> Unit)
}
