package app.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.chat.connection.ConnectionState
import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.tlsServer
import app.ui.binding.*
import app.viewmodel.state.group.beta.BindingHolder
import app.waitFor
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.R
import com.fensanix.sdk.ui.chat.JivoChatActivity
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatUiTest {

    private val server = tlsServer().apply {
        enqueue(MockResponse().setResponseCode(404))
        start()
    }
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Theme_Jivo) }.setup().get()

    @After
    fun stopServer() = server.shutdown()

    // The SDK as the application starts it, and its chat screen as the host opens it.
    private fun openChat(): FragmentJivoChatBinding {
        Jivo.init(RuntimeEnvironment.getApplication(), "w", server.url("/").toString())
        val chat = Robolectric.buildActivity(JivoChatActivity::class.java).setup().get()
        return DataBindingUtil.getBinding(chat.supportFragmentManager.fragments.single().requireView())!!
    }

    @Test
    fun everyLayoutInflatesToItsBinding() {
        mapOf(
            R.layout.fragment_jivo_chat to ChatFragmentBinding::class.java,
            R.layout.dg_item_agent_file to FileMessageBinding::class.java,
            R.layout.dg_item_agent_image to ImageMessageBinding::class.java,
            R.layout.dg_item_agent_text to AgentTextBindingImpl::class.java,
            R.layout.dg_item_client_file to MessageBubbleBinding::class.java,
            R.layout.dg_item_client_image to MediaAttachmentBinding::class.java,
            R.layout.dg_item_client_text to ClientTextBindingImpl::class.java,
            R.layout.dg_item_event to EventBindingImpl::class.java,
            R.layout.dg_item_uploading_file to DownloadItemBinding::class.java,
            R.layout.dg_item_uploading_image to AttachmentItemBinding::class.java
        ).forEach { (layout, type) ->
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, null, false)
            assertEquals(type, binding.javaClass)
            binding.executePendingBindings()
        }
    }

    @Test
    fun historyMessageShowsAsAgentRowAndPendingOneAsOwnRow() {
        val chat = openChat()
        val component = Jivo.component
        component.profileRepository.get().updateProfile("7")
        component.agentRepository.get().addAgent("5", "Anna Smith")
        component.historyRepository.get().save(HistoryMessage("1000.1", "text/plain", "5", "hello", MessageStatus.Sent))
        component.sendMessageRepository.get().sendMessage(ClientMessage("c1", 2000, "text/plain", "mine", MessageStatus.Sending))

        val list = chat.messageList
        fun binding(position: Int) = (list.findViewHolderForAdapterPosition(position) as BindingHolder<*>?)?.binding
        waitFor {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            (binding(1) as AgentTextBinding?)?.nameText?.text?.toString() == "Anna"
        }
        val own = binding(0) as ClientTextBinding
        assertEquals("mine" to View.VISIBLE, own.messageText.text.toString() to own.messageText.visibility)
        assertEquals("hello", (binding(1) as AgentTextBinding).messageText.text.toString())
    }

    @Test
    fun sendFollowsTextAndConnectionAndSendsTheText() {
        val chat = openChat()
        val send = chat.sendButton
        val input = chat.messageInput

        input.setText("hi")
        waitFor { true }
        assertFalse(send.isEnabled || chat.backButton.isEnabled)

        Jivo.component.connectionStateRepository.get().setState(ConnectionState.Online)
        waitFor { send.isEnabled }
        assertTrue(chat.backButton.isEnabled)

        send.performClick()
        val pending = Jivo.component.sendMessageRepository.get().observableState
        waitFor { pending.value!!.messages.isNotEmpty() }
        assertEquals(listOf("text/plain" to "hi"), pending.value!!.messages.map { it.type to it.data })
        assertEquals("", input.text.toString())
        assertFalse(send.isEnabled)
    }
}
