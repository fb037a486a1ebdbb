/*
 * Exercises the chat repositories and socket handlers directly, with no socket or screen: sending
 * and timing out messages, acks, the read timestamp, typing insights, agents kept in Room, the
 * stored client id and event logging. The profile, history and send repositories are built per
 * test instance over one LimiterImpl and one ChatStorage. A confirmation handled here therefore
 * moves a message from one repository to another, and a new ChatStorage on the same context shows
 * what was persisted. Updates run on repository threads, so each check first calls drain on every
 * repository it reads.
 */
package app.chat

import android.os.Looper
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.chat.agents.AgentRepositoryImpl
import app.chat.history.HistoryRepositoryImpl
import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.chat.sendmessage.SendMessageRepositoryImpl
import app.data.repository.profile.ProfileRepositoryImpl
import app.limiter.LimiterImpl
import app.logs.EventLogger
import app.logs.LogEvent
import app.logs.LogRepository
import app.sdk.domain.StateRepository
import app.sdk.storage.ChatStorage
import app.socket.dispatch.handlers.AgentAddHandler
import app.socket.dispatch.handlers.AgentUpdateHandler
import app.socket.dispatch.handlers.HistoryIdHandler
import app.socket.dispatch.handlers.HistoryMessageSyncHandler
import com.fensanix.sdk.db.SdkDb
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import typing.TypingRepositoryImpl
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatRepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val schedulers = LimiterImpl(3)
    private val storage = ChatStorage(context)
    private val profile = ProfileRepositoryImpl(schedulers, storage)
    private val history = HistoryRepositoryImpl(schedulers, storage)
    private val sendMessages = SendMessageRepositoryImpl(schedulers, profile)

    /**
     * Posts a latch-counting task to each repository in turn and waits up to five seconds for it.
     * Since updates run in the order posted, every earlier update has then run; a stuck repository
     * fails the assertion instead of hanging the test.
     */
    private fun drain(vararg repositories: StateRepository<*>) = repositories.forEach {
        val latch = CountDownLatch(1)
        it.updateStateInRepositoryThread { latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
    }

    private fun send(context: String, timestamp: Long) =
        sendMessages.sendMessage(ClientMessage(context, timestamp, "text", "hi $context", MessageStatus.Sending))

    /**
     * Feeds an atom/message.id frame the way the socket dispatcher would: data is the server id in
     * timestamp.sequence form, and context names the pending message it confirms.
     */
    private fun confirm(context: String, id: String) =
        HistoryMessageSyncHandler(history, sendMessages).handle(SocketMessage("atom/message.id", id, context = context))

    @Test
    fun confirmedMessageLeavesPendingAndIsSavedAsSent() {
        // The profile id becomes the sender of the saved history message, hence "7" in the
        // expected HistoryMessage.
        profile.updateProfile("7")
        send("c1", 1000)
        drain(sendMessages)
        assertEquals(listOf("c1"), sendMessages.currentState.messages.map { it.context })

        confirm("c1", "1000.4")
        // A confirmation for a context nothing is waiting on must change neither repository.
        confirm("unknown", "1001.5")
        drain(sendMessages, history)

        assertTrue(sendMessages.currentState.messages.isEmpty())
        val saved = history.state.messages.single()
        assertEquals(HistoryMessage("1000.4", "text", "7", "hi c1", MessageStatus.Sent), saved)
        // The id "1000.4" splits at the dot into timestamp 1000 and sequence 4.
        assertEquals(1000L to 4L, saved.timestamp to saved.sequence)
    }

    @Test
    fun unconfirmedMessageTurnsToErrorAfterFiveSeconds() {
        send("c1", 1000)
        send("c2", 2000)
        drain(sendMessages)
        // Only c1 stays pending; past five seconds it turns to Error, while the confirmed c2 has
        // already left the list.
        confirm("c2", "2000.1")
        Thread.sleep(5300)
        drain(sendMessages)
        assertEquals(listOf(MessageStatus.Error), sendMessages.currentState.messages.map { it.status })
    }

    @Test
    fun ackMarksMessageAndOlderSentOnesDelivered() {
        listOf("100.1", "200.2", "300.3").forEach {
            history.save(HistoryMessage(it, "text", "7", it, MessageStatus.Sent))
        }
        drain(history)
        // The ack's id replaces "200.2" and marks that entry and the older 100.1 Delivered,
        // leaving the newer 300.3 Sent; the 900.1 ack matches no stored message and adds nothing.
        HistoryIdHandler(history).handle(SocketMessage("atom/message.ack", "200.9"))
        HistoryIdHandler(history).handle(SocketMessage("atom/message.ack", "900.1"))
        drain(history)
        assertEquals(
            listOf("300.3" to MessageStatus.Sent, "200.9" to MessageStatus.Delivered, "100.1" to MessageStatus.Delivered),
            history.state.messages.map { it.id to it.status })
        // With 300 as the newest stored timestamp, only a later one such as 301 counts as
        // outdated.
        assertTrue(history.isOutdated(301))
        assertTrue(!history.isOutdated(300))
    }

    @Test
    fun readTimestampOnlyMovesForwardAndSurvivesRestart() {
        history.setNeedsSync(true)
        history.updateTimestamp(500)
        // The older 400 is ignored, so read stays at 500 and the chat is no longer unread.
        history.updateTimestamp(400)
        drain(history)
        assertEquals(500L, history.state.read)
        assertTrue(!history.state.unread)
        assertEquals(500L, ChatStorage(context).readTimestamp)
        // Both a fresh ChatStorage and a repository built over one read 500 back, so the value was
        // persisted, not only held in memory.
        assertEquals(500L, HistoryRepositoryImpl(schedulers, ChatStorage(context)).state.read)
    }

    @Test
    fun typingInsightExpiresUnlessCleared() {
        val typing = TypingRepositoryImpl(schedulers)
        typing.addInsight(1, "Hel")
        typing.addInsight(2, "Bye")
        // Clearing agent 2 drops its insight at once; agent 1's lapses on its own after five
        // seconds.
        typing.clearTyping(2)
        drain(typing)
        assertEquals(listOf(1L), typing.currentState.agents.map { it.agentId })
        Thread.sleep(5300)
        drain(typing)
        assertTrue(typing.currentState.agents.isEmpty())
    }

    @Test
    fun agentsComeBackFromDatabase() {
        val file = context.getDatabasePath("agents-test.db")
        // Both connections open the same file, so the second repository can only see agents
        // written through the first.
        fun database() = Room.databaseBuilder(context, SdkDb::class.java, file.path).build()
        val db = database()
        val agents = AgentRepositoryImpl(schedulers, db)
        AgentAddHandler(agents).handle(SocketMessage("atom/user.name", "Anna", id = "12"))
        AgentUpdateHandler(agents).handle(SocketMessage("atom/user.title", "Support", id = "12"))
        drain(agents)
        // hasAvailableAgents is LiveData, so the paused main looper is run before its value is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, agents.hasAvailableAgents.value)
        db.close()

        val restarted = AgentRepositoryImpl(schedulers, database())
        drain(restarted)
        val agent = restarted.getAgent("12")!!
        assertEquals("Anna" to "Support", agent.name to agent.title)
        // Name and title come back from the database; being online in the chat does not.
        assertTrue(!agent.hasOnlineInChat)
    }

    @Test
    fun ownMessagesFollowTheStoredClientId() {
        profile.updateProfile("42")
        assertTrue(profile.isOwnMessage("42"))
        // Fresh repositories over a fresh ChatStorage recognise only the id stored by
        // updateProfile.
        assertTrue(!ProfileRepositoryImpl(schedulers, ChatStorage(context)).isOwnMessage("7"))
        assertTrue(ProfileRepositoryImpl(schedulers, ChatStorage(context)).isOwnMessage("42"))
    }

    @Test
    fun loggedEventReachesLogList() {
        val logs = LogRepository(schedulers)
        EventLogger(logs).logDisconnected(1000, "bye")
        // Polls because the event reaches observableState only after a pass of the main looper.
        while (logs.observableState.value!!.isEmpty()) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val event = logs.observableState.value!!.single() as LogEvent.Disconnected
        assertEquals(1000 to "bye", event.code to event.reason)
    }
}
