/*
 * Robolectric tests of the SDK's chat views. Every data-binding layout must inflate to its
 * generated binding class, and the chat's send button must follow the typed text and the
 * connection state and pass the text on for sending. JUnit makes one instance per test, so each
 * test gets its own mock server and themed activity.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.chat.connection.ConnectionState
import app.tlsServer
import app.ui.binding.*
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

    /**
     * Started here so its URL exists when openChat passes it to the SDK; the only response queued
     * on it is a 404.
     */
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
        // single() requires exactly one fragment. getBinding gives null if that fragment's view
        // was not inflated through data binding, and the !! then fails the test.
        return DataBindingUtil.getBinding(chat.supportFragmentManager.fragments.single().requireView())!!
    }

    @Test
    fun everyLayoutInflatesToItsBinding() {
        mapOf(
            R.layout.fragment_jivo_chat to FragmentJivoChatBindingImpl::class.java,
            R.layout.dg_item_agent_file to AgentFileBindingImpl::class.java,
            R.layout.dg_item_agent_image to AgentImageBindingImpl::class.java,
            R.layout.dg_item_agent_text to AgentTextBindingImpl::class.java,
            R.layout.dg_item_client_file to ClientFileBindingImpl::class.java,
            R.layout.dg_item_client_image to ClientImageBindingImpl::class.java,
            R.layout.dg_item_client_text to ClientTextBindingImpl::class.java,
            R.layout.dg_item_event to EventBindingImpl::class.java,
            R.layout.dg_item_uploading_file to UploadingFileBindingImpl::class.java,
            R.layout.dg_item_uploading_image to UploadingImageBindingImpl::class.java
        ).forEach { (layout, type) ->
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, layout, null, false)
            assertEquals(type, binding.javaClass)
            // Runs the binding expressions once with every variable unset, so an expression that
            // breaks on missing data fails the test.
            binding.executePendingBindings()
        }
    }

    @Test
    fun sendFollowsTextAndConnectionAndSendsTheText() {
        val chat = openChat()
        val send = chat.sendButton
        val input = chat.messageInput

        input.setText("hi")
        waitFor { true }
        // Text alone is not enough: until the connection is Online, both buttons stay disabled.
        assertFalse(send.isEnabled || chat.attachButton.isEnabled)

        Jivo.component.connectionStateRepository.get().setState(ConnectionState.Online)
        waitFor { send.isEnabled }
        assertTrue(chat.attachButton.isEnabled)

        send.performClick()
        val pending = Jivo.component.sendMessageRepository.get().observableState
        waitFor { pending.value!!.messages.isNotEmpty() }
        assertEquals(listOf("text/plain" to "hi"), pending.value!!.messages.map { it.type to it.data })
        assertEquals("", input.text.toString())
        // Send turns off again while the connection is still Online, because the input was
        // cleared. The text waits in the send repository's state as one text/plain message.
        assertFalse(send.isEnabled)
    }
}
