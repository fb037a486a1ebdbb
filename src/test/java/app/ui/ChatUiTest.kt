package app.ui

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.chat.agents.AgentRepository
import app.chat.agents.AgentRepository2
import app.chat.connection.ConnectionState
import app.chat.connection.ConnectionStateRepository2
import app.chat.file.AttachedFile
import app.chat.history.HistoryRepository2
import app.chat.message.ClientMessage
import app.chat.message.HistoryMessage
import app.chat.message.MessageStatus
import app.chat.messages.MessagesViewModel
import app.chat.messages.ViewStateFactory
import app.chat.sendmessage.SendMessageStore
import app.chat.state.ChatStateRepository2
import app.data.repository.pagination.PaginationRepositoryImpl
import app.data.repository.profile.ProfileRepositoryImpl
import app.di.fragment.*
import app.limiter.LimiterImpl
import app.logs.LogRepository
import app.sdk.domain.StateRepository
import app.sdk.storage.ChatStorage
import app.socket.transmit.MessageTransmitter
import app.ui.binding.*
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.alpha.one.AlphaOneFactory
import app.viewmodel.state.group.alpha.two.AlphaTwoFactory
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.delta.one.GammaOneFactory
import app.viewmodel.state.group.delta.two.GammaTwoFactory
import app.viewmodel.state.group.epsilon.one.DeltaStateFactory
import app.viewmodel.state.group.epsilon.two.EpsilonStateFactory
import app.viewmodel.state.group.gamma.one.BetaOneFactory
import app.viewmodel.state.group.gamma.two.BetaTwoFactory
import app.viewmodel.state.idle.ReadyStateFactory
import com.fensanix.sdk.R
import com.fensanix.sdk.db.SdkDb
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import com.fensanix.sdk.ui.chat.show
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recycler.fallback.FallbackAdapter
import typing.TypingRepository2
import upload.ChannelStore
import upload.UploadFilesState
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatUiTest {

    private val context = RuntimeEnvironment.getApplication()
    private val schedulers = LimiterImpl(3)
    private val storage = ChatStorage(context)
    private val agents = AgentRepository2(schedulers, Room.inMemoryDatabaseBuilder(context, SdkDb::class.java).build())
    private val profile = ProfileRepositoryImpl(schedulers, storage)
    private val history = HistoryRepository2(schedulers, storage)
    private val sendMessages = SendMessageStore(schedulers, profile)
    private val connection = ConnectionStateRepository2()
    private val uploads = object : ChannelStore {
        override val observableState = MutableLiveData(UploadFilesState())
        override fun unloadFile(file: AttachedFile, successfulUnloading: (String) -> Unit) {}
        override fun removeFileByUri(contentUri: String) {}
    }
    private val transmitter = object : MessageTransmitter {
        override fun send(message: SocketMessage) {}
    }
    private val viewModel = ViewStateFactory(Provider { agents }, Provider { profile }, Provider { connection },
        Provider { ChatStateRepository2(schedulers) }, Provider { history }, Provider { PaginationRepositoryImpl(schedulers) },
        Provider { sendMessages }, Provider { TypingRepository2(schedulers) }, Provider { transmitter },
        Provider { LogRepository(schedulers) }, Provider { uploads }, Provider { storage }).get() as MessagesViewModel
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.Theme_Jivo) }.setup().get()

    private fun idle(vararg repositories: StateRepository<*>) {
        repositories.forEach {
            val latch = CountDownLatch(1)
            it.updateStateInRepositoryThread { latch.countDown() }
            assertTrue(latch.await(5, TimeUnit.SECONDS))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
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

    @Suppress("UNCHECKED_CAST")
    private fun <T> provider(factory: Any) = factory as Provider<T>

    @Test
    fun historyMessageRendersAsAgentRowAndPendingOneAsOwnRow() {
        val fragment = Fragment(R.layout.dg_item_fallback)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val module = FragmentModule(fragment)
        val agentRepository = Provider<AgentRepository> { agents }
        val delegates = listOf(
            FirstViewModelFactory(module, provider(AlphaOneFactory(agentRepository))),
            SecondViewModelFactory(module, provider(BetaOneFactory(agentRepository))),
            ThirdViewModelFactory(module, provider(GammaOneFactory(agentRepository))),
            FourthViewModelFactory(module, provider(AlphaTwoFactory(agentRepository))),
            FifthViewModelFactory(module, provider(BetaTwoFactory(agentRepository))),
            SixthViewModelFactory(module, provider(GammaTwoFactory(agentRepository))),
            SeventhViewModelFactory(module, provider(ReadyStateFactory.Holder.instance)),
            EighthViewModelFactory(module, provider(DeltaStateFactory.Holder.instance)),
            NinthViewModelFactory(module, provider(EpsilonStateFactory.Holder.instance))
        ).map { it.get() } + FallbackAdapter<FragmentViewState>()
        val adapter = CompositeDelegateFactory(module, Provider { delegates.toSet() }).get()

        profile.updateProfile("7")
        agents.addAgent("5", "Anna Smith")
        history.save(HistoryMessage("1000.1", "text/plain", "5", "hello", MessageStatus.Sent))
        sendMessages.sendMessage(ClientMessage("c1", 2000, "text/plain", "mine", MessageStatus.Sending))
        idle(agents, history, sendMessages)
        viewModel.messages.observe(fragment.viewLifecycleOwner) { adapter.show(it) }
        idle()

        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        list.adapter = adapter
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        fun binding(position: Int) = (list.findViewHolderForAdapterPosition(position) as BindingHolder<*>).binding

        assertEquals(listOf(7, 3), adapter.items.map { it.viewType })
        val own = binding(0) as ClientTextBinding
        assertEquals("mine" to View.VISIBLE, own.messageText.text.toString() to own.messageText.visibility)
        val agent = binding(1) as AgentTextBinding
        assertEquals("hello", agent.messageText.text.toString())
        assertEquals("Anna", agent.nameText.text.toString())
    }

    @Test
    fun sendAndAttachFollowTextAndConnection() {
        val binding = DataBindingUtil.inflate<FragmentJivoChatBinding>(activity.layoutInflater, R.layout.fragment_jivo_chat, null, false)
        activity.setContentView(binding.root)
        binding.lifecycleOwner = activity
        binding.setViewModel(viewModel)

        viewModel.getMessageText().value = "hi"
        idle()
        assertFalse(binding.sendButton.isEnabled || binding.backButton.isEnabled)

        connection.setState(ConnectionState.Online)
        idle()
        assertTrue(binding.sendButton.isEnabled && binding.backButton.isEnabled)

        viewModel.getMessageText().value = " "
        idle()
        assertFalse(binding.sendButton.isEnabled)
        assertTrue(binding.backButton.isEnabled)
    }
}
