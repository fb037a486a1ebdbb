/*
 * Builds the list of chat view items shown on screen and the flags that enable sending and
 * attaching. Updates from profile, history, pending sends, log events and uploads each replace one
 * field of a shared MessagesState held in a MediatorLiveData. Every change is mapped by
 * handleMessagesState, which merges all entries newest first, groups consecutive chat messages by
 * sender and turns each group into own or foreign photo, file or document items through flushGroup
 * and toMessageItem. canSend and canAttach are derived the same way from the message text, the
 * loading flag and the connection state. setActive forwards the screen's active flag and, on
 * activation, acknowledges the newest message from someone else.
 */
package app.chat.messages

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.chat.agents.AgentRepository
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository
import app.chat.history.HistoryRepository
import app.chat.history.HistoryState
import app.chat.sendmessage.SendMessageRepository
import app.chat.sendmessage.SendMessageState
import app.chat.state.ChatStateRepository
import app.di.module.ViewBindingAdapters
import app.logs.LogEvent
import app.logs.LogStore
import app.pagination.PaginationRepository
import app.profile.ProfileRepository
import app.sdk.storage.ChatStorage
import app.socket.transmit.MessageTransmitter
import app.chat.sdk.util.throttle.Throttle
import app.chat.sdk.ui.messages.state.ClientMessageItem
import app.chat.sdk.ui.messages.state.FileItem
import app.chat.sdk.ui.messages.state.LogMessageItem
import app.chat.sdk.ui.messages.state.MessageEntry
import app.viewmodel.state.MessageItem
import app.chat.sdk.ui.messages.state.OwnMessageItem
import app.chat.sdk.ui.messages.state.Position
import app.chat.sdk.ui.messages.state.ViewItem
import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.chat.sdk.ui.messages.state.group.document.foreign.ForeignDocumentItem
import app.chat.sdk.ui.messages.state.group.document.own.OwnDocumentItem
import app.chat.sdk.ui.messages.state.group.file.foreign.ForeignFileItem
import app.chat.sdk.ui.messages.state.group.file.own.OwnFileItem
import app.chat.sdk.ui.messages.state.group.upload.media.MediaItem
import app.chat.sdk.ui.messages.state.group.upload.photo.PhotoItem
import app.chat.sdk.ui.messages.state.group.photo.foreign.ForeignPhotoItem
import app.chat.sdk.ui.messages.state.group.photo.own.OwnPhotoItem
import app.chat.sdk.ui.messages.state.group.welcome.WelcomeItem
import app.chat.sdk.ui.messages.state.idle.DisconnectedItem
import typing.TypingRepository
import upload.UploadFilesRepository
import upload.UploadFilesState
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import java.util.TreeMap
import javax.inject.Inject

internal class MessagesViewModel @Inject constructor(
    agentRepository: AgentRepository,
    profileRepository: ProfileRepository,
    connectionStateRepository: ConnectionStateRepository,
    chatStateRepository: ChatStateRepository,
    historyRepository: HistoryRepository,
    private val paginationRepository: PaginationRepository,
    sendMessageRepository: SendMessageRepository,
    typingRepository: TypingRepository,
    messageTransmitter: MessageTransmitter,
    logsRepository: LogStore,
    val uploadRepository: UploadFilesRepository,
    private val storage: ChatStorage
) : ViewModel() {

    private val profileRepository: ProfileRepository = profileRepository
    private val connectionStateRepository: ConnectionStateRepository = connectionStateRepository
    private val chatStateRepository: ChatStateRepository = chatStateRepository
    private val historyRepository: HistoryRepository = historyRepository
    val sendMessageRepository: SendMessageRepository = sendMessageRepository
    private val typingRepository: TypingRepository = typingRepository
    val messageTransmitter: MessageTransmitter = messageTransmitter
    private val logsRepository: LogStore = logsRepository

    /**
     * The flag is always forwarded; the read check below runs only when the chat becomes active.
     */
    fun setActive(active: Boolean) {
        chatStateRepository.setActive(active)
        if (active) {
            val historyState = historyRepository.state
            val newestMessage = historyState.messages.firstOrNull()
            // Acks the newest history message only when it came from someone else and its timestamp
            // is not already the read one, so repeated activation sends no duplicate ack.
            if (newestMessage != null && newestMessage.from != profileRepository.clientId && newestMessage.timestamp != historyState.read) {
                messageTransmitter.send(
                    SocketMessage(
                        "atom/message.ack",
                        newestMessage.id
                    )
                )
                // Storing the timestamp as read makes the check above skip this message next time.
                historyRepository.updateTimestamp(newestMessage.timestamp)
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed runnable sets the LiveData value on the main
     * thread, as setValue requires.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Flips hasWelcome on the current state; the mediator then emits again and messages gains a
     * WelcomeItem.
     */
    private val welcomeRunnable: Runnable = Runnable {
        messagesState.value = messagesState.value?.copy(hasWelcome = true)
    }

    /**
     * Starts from a default MessagesState so every source can copy it; each source overwrites only
     * its own field and keeps what the others set.
     */
    private val messagesState = MediatorLiveData<MessagesState>().apply {
        value = MessagesState()
        addSource(profileRepository.observableState) {
            value = value?.copy(myId = it!!.id)
        }

        addSource(historyRepository.observableState) {
            val state = value ?: return@addSource
            value = state.copy(historyState = it)
            // Shows the welcome item after a delay while the history stays empty.
            if (it.messages.isNotEmpty() || state.hasWelcome) {
                // Cancels a pending welcome once messages arrive or the welcome is already shown;
                // otherwise schedules it 1000 ms later.
                handler.removeCallbacks(welcomeRunnable)
            } else {
                handler.postDelayed(welcomeRunnable, 1000L)
            }
        }

        addSource(sendMessageRepository.observableState) {
            value = value?.copy(sendMessageState = it)
        }

        // Keeps only disconnect events whose code is 1000; the order of this list later numbers
        // the log items.
        addSource(logsRepository.observableState) {
            value = value?.copy(eventMessages = it
                .filterIsInstance<LogEvent.Disconnected>()
                .filter { item ->
                    item.code == 1000
                })
        }

        addSource(uploadRepository.observableState) {
            value = value?.copy(uploadFilesState = it)

        }
    }
    /**
     * Recomputes the whole view list on each state change.
     */
    val messages = Transformations.map(messagesState) {
        handleMessagesState(it!!)
    }

    private val throttle = Throttle<String>()
    /**
     * Resolves each typing agent id through the agent repository and drops ids it does not return;
     * a null state or agent list gives an empty list.
     */
    val agents = Transformations.map(typingRepository.observableState) {
        it?.agents?.mapNotNull { typingInfo ->
            agentRepository.getAgent(typingInfo.agentId.toString())
        }.orEmpty()
    }

    private val messageText = MutableLiveData<String>().apply {
        value = ""
    }

    val agentList = Transformations.map(agentRepository.observableState) {
        it.agents
    }

    /**
     * Both flags start false, so sending stays disabled until non-blank text and an Online state
     * have both been seen.
     */
    private val _canSendState = MediatorLiveData<CanSendState>().apply {
        value = CanSendState(hasMessage = false, hasConnection = false)
        addSource(messageText) { text ->
            value = value?.copy(
                hasMessage = !text.isNullOrBlank()
            )
        }
        addSource(getConnectionState()) { state ->
            value = value?.copy(
                hasConnection = state is ConnectionState.Online
            )
        }
    }
    /**
     * True only when the text is non-blank and the connection is Online; a null state gives false.
     */
    val canSend = Transformations.map(_canSendState) {
        it?.hasMessage == true && it.hasConnection
    }

    val outgoingMessage = MutableLiveData<SocketMessage>()
    val loading = MutableLiveData<Boolean>()
    val pendingAttachment = MutableLiveData<PendingAttachment>()

    private val _canAttachState = MediatorLiveData<CanAttachState>().apply {
        value = CanAttachState(isLoading = false, hasConnection = false)
        addSource(loading) {
            value = value?.copy(isLoading = it == true)
        }
        addSource(getConnectionState()) {
            value = value?.copy(hasConnection = it is ConnectionState.Online)
        }
    }
    val canAttach = Transformations.map(_canAttachState) {
        // A null loading value counts as not loading, so only an explicit true blocks attaching.
        it != null && !it.isLoading && it.hasConnection
    }

    private fun handleMessagesState(messagesState: MessagesState): List<ViewItem> {
        // Until the profile supplies an id, no messages are listed; the result is a lone
        // WelcomeItem when hasWelcome is set, otherwise empty.
        if (messagesState.myId.isBlank()) {
            return if (messagesState.hasWelcome) listOf(WelcomeItem()) else emptyList()
        }
        // Capacity only; groupeMessageItems holds the current run of chat messages and is reused
        // and cleared by flushGroup.
        val groupeMessageItems = ArrayList<ChatMessageItem>(messagesState.size())
        val viewItems = ArrayList<ViewItem>(messagesState.size())
        // Entries are keyed by timestamp and the order they are put in, so entries with the same
        // timestamp all stay; among them the one put last comes first.
        val fullList = TreeMap<Pair<Long, Int>, MessageEntry>(Comparator(::compareTimestamps))
        // History entries sent by myId become OwnMessageItem, the rest MessageItem; all start as
        // Single until grouped.
        messagesState.historyState.messages.forEach {
            if (it.from == messagesState.myId) {
                fullList[it.timestamp to fullList.size] = OwnMessageItem(it, Position.Single)
            } else {
                fullList[it.timestamp to fullList.size] = MessageItem(it, Position.Single)
            }
        }
        // Pending sends always become client items, with no sender check.
        messagesState.sendMessageState.messages.forEach {
            fullList[it.timestamp to fullList.size] = ClientMessageItem(it, Position.Single)
        }
        // attempt + 1 numbers the kept disconnect events from 1 in list order, e.g. the third
        // event is attempt 3.
        messagesState.eventMessages.forEachIndexed { attempt, it ->
            fullList[it.ts to fullList.size] = LogMessageItem(it.code, it.reason, it.ts, attempt + 1)
        }
        messagesState.uploadFilesState.files.values.forEach {
            fullList[it.timestamp to fullList.size] = FileItem(it)
        }
        // Walks entries newest first; chat messages collect in the current group, while a log or
        // file entry first closes that group, so a group never spans one.
        fullList.values.forEach {
            val lastItem = groupeMessageItems.lastOrNull()
            if (it is ChatMessageItem) {
                val owner = if (it.from().isNullOrBlank()) messagesState.myId else it.from()
                // A blank sender counts as myId, and an empty group compares as myId too; e.g.
                // messages from A, A, B give a group of two for A, then B starts a new one.
                if (owner != lastItem?.from().let { from -> if (from.isNullOrBlank()) messagesState.myId else from }) {
                    flushGroup(messagesState.myId, groupeMessageItems, viewItems)
                }
                groupeMessageItems += it
            } else if (it is LogMessageItem) {
                flushGroup(messagesState.myId, groupeMessageItems, viewItems)
                viewItems += DisconnectedItem(it)
            } else if (it is FileItem) {
                flushGroup(messagesState.myId, groupeMessageItems, viewItems)
                // Files of any type other than these four add no view item.
                when (it.file.type) {
                    "photo" -> viewItems += PhotoItem(it)
                    "audio", "video", "document" -> viewItems += MediaItem(it)
                }
            }
        }
        // Emits the last open group, which no later entry closed.
        if (groupeMessageItems.isNotEmpty()) {
            flushGroup(messagesState.myId, groupeMessageItems, viewItems)
        }
        // The welcome goes last, after the oldest entry in this newest-first order.
        if (messagesState.hasWelcome) {
            viewItems += WelcomeItem()
        }
        return viewItems
    }

    /**
     * Returns the same instance that feeds _canSendState, so values written to it update canSend.
     */
    fun getMessageText(): MutableLiveData<String> {
        return messageText
    }

    /**
     * Turns the run in source into view items appended to target, giving each its place in the
     * run, then empties source for the next run.
     */
    private fun flushGroup(
        userId: String?,
        source: MutableList<ChatMessageItem>,
        target: MutableList<ViewItem>
    ) {
        val sourceSize = source.size
        // A single item keeps the Single position it was created with.
        if (sourceSize == 1) {
            target += source[0].toMessageItem(userId)
        } else {
            // mapIndexed is used only for its side effect; e.g. a run of three becomes First,
            // Middle, Last and a run of two becomes First, Last.
            source.mapIndexed { index, item ->
                val position = when (index) {
                    0 -> Position.First
                    sourceSize - 1 -> Position.Last
                    else -> Position.Middle
                }
                // Only the three known message kinds are rebuilt with the new position; any other
                // item keeps its own.
                val resolvedItem = when (item) {
                    is MessageItem -> MessageItem(item.message, position)
                    is OwnMessageItem -> OwnMessageItem(item.message, position)
                    is ClientMessageItem -> ClientMessageItem(item.message, position)
                    else -> item
                }
                target += resolvedItem.toMessageItem(userId)
            }
        }
        // Clearing is needed because the caller passes the same list in for the next group.
        source.clear()
    }

    /**
     * A blank sender or one equal to userId gives an own item, otherwise a foreign one; the type
     * from ViewBindingAdapters.typeOf then picks photo, file or document, and every other type is
     * shown as a document item.
     */
    private fun ChatMessageItem.toMessageItem(userId: String?): ViewItem {
        val from = from()
        return if (from.isNullOrBlank() || from == userId) {
            when (ViewBindingAdapters.typeOf(type())) {
                "photo" -> OwnPhotoItem(this)
                "document" -> {
                    // Documents served from the files host render as file items; any other URL
                    // renders as a document (text) item.
                    when (url().startsWith("https://${storage.filesHost}/", ignoreCase = true)) {
                        true -> OwnFileItem(this)
                        false -> OwnDocumentItem(this)
                    }
                }
                else -> OwnDocumentItem(this)
            }
        } else {
            when (ViewBindingAdapters.typeOf(type())) {
                "photo" -> ForeignPhotoItem(this)
                "document" -> {
                    when (url().startsWith("https://${storage.filesHost}/", ignoreCase = true)) {
                        true -> ForeignFileItem(this)
                        false -> ForeignDocumentItem(this)
                    }
                }
                else -> {
                    ForeignDocumentItem(this)
                }
            }
        }
    }

    /**
     * Returns the repository's LiveData itself; both flag mediators observe it.
     */
    fun getConnectionState(): LiveData<ConnectionState> {
        return connectionStateRepository.observableState
    }

    /**
     * Snapshot of all inputs to the message list; the defaults let it be used before any source
     * has emitted.
     */
    data class MessagesState(
        val myId: String = "",
        val hasWelcome: Boolean = false,
        val historyState: HistoryState = HistoryState(),
        val sendMessageState: SendMessageState = SendMessageState(),
        val eventMessages: List<LogEvent.Disconnected> = emptyList(),
        val uploadFilesState: UploadFilesState = UploadFilesState(),
    ) {
        /**
         * Upper bound on entries, used only as list capacity.
         */
        fun size() =
            historyState.messages.size +
                    sendMessageState.messages.size +
                    eventMessages.size +
                    uploadFilesState.files.size
    }

    /**
     * Inputs to canSend, kept apart so either source can update its own half.
     */
    data class CanSendState(
        val hasMessage: Boolean = false,
        val hasConnection: Boolean = false
    )

    /**
     * Inputs to canAttach, updated the same way from the loading flag and the connection state.
     */
    data class CanAttachState(
        val isLoading: Boolean = false,
        val hasConnection: Boolean = false
    )

    private companion object {
        // Sorts entries by descending key.
        private fun compareTimestamps(o1: Pair<Long, Int>?, o2: Pair<Long, Int>?): Int {
            // Timestamps 100, 300, 200 iterate as 300, 200, 100.
            return compareValuesBy(o2!!, o1!!, { it.first }, { it.second })
        }
    }
}
