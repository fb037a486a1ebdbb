/*
 * The chat screen. The fragment binds the message list, input and connection banner to a
 * MessagesViewModel. Typed text is recorded locally and sent over the socket, while picked files
 * are uploaded first and their URL is then sent as a message. show and viewType turn view-model
 * rows into list items whose view types choose a CompositeDelegate delegate.
 */
package com.fensanix.sdk.ui.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.connection.ConnectionState
import app.chat.file.AttachedFile
import app.chat.message.ClientMessage
import app.chat.message.MessageStatus
import app.chat.messages.MessagesViewModel
import app.chat.sdk.ui.messages.state.group.document.foreign.ForeignDocumentItem
import app.chat.sdk.ui.messages.state.group.document.own.OwnDocumentItem
import app.chat.sdk.ui.messages.state.group.file.foreign.ForeignFileItem
import app.chat.sdk.ui.messages.state.group.file.own.OwnFileItem
import app.chat.sdk.ui.messages.state.group.photo.foreign.ForeignPhotoItem
import app.chat.sdk.ui.messages.state.group.photo.own.OwnPhotoItem
import app.chat.sdk.ui.messages.state.group.upload.media.MediaItem
import app.chat.sdk.ui.messages.state.group.upload.photo.PhotoItem
import app.chat.sdk.ui.messages.state.idle.DisconnectedItem
import app.di.fragment.FragmentModule
import app.di.module.ViewBindingAdapters
import app.diff.DiffAdapter
import app.scroll.ScrollToTopHelper
import app.ui.binding.FragmentJivoChatBinding
import app.viewmodel.state.FragmentViewState
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.R
import com.fensanix.sdk.socket.JivoWebSocketService
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import recycler.ViewItem
import java.util.UUID

class JivoChatFragment : Fragment() {
    private lateinit var binding: FragmentJivoChatBinding
    private lateinit var viewModel: MessagesViewModel
    /**
     * Registered while the fragment is constructed, as the result API requires; a cancelled pick
     * gives null and does nothing.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::upload) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_jivo_chat, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = Jivo.component.fragmentComponent(FragmentModule(this))
        // The factory ignores modelClass; ViewModelProvider calls it only when this fragment has
        // no cached model, so a recreated view reuses the existing one.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = component.chatViewModelFactory().get() as T
        })[MessagesViewModel::class.java]
        // The view's lifecycle stops bound LiveData from updating a destroyed view.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setFragment(this)
        binding.setViewModel(viewModel)

        val adapter = component.adapter()
        // reverseLayout true draws position 0 at the bottom.
        binding.messageList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        binding.messageList.adapter = adapter
        ScrollToTopHelper().setRecyclerView(binding.messageList)
        viewModel.messages.observe(viewLifecycleOwner) { adapter.show(it) }

        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.getMessageText().value = s?.toString()
            }
        })

        // Example: Disconnected with seconds 5 shows the banner and retry text, hides the progress
        // bar and reads "Disconnected 5s"; Online hides the banner.
        viewModel.getConnectionState().observe(viewLifecycleOwner) { state ->
            binding.connectionState.visibility = if (state is ConnectionState.Online) View.GONE else View.VISIBLE
            binding.progressBar.visibility = if (state is ConnectionState.Connecting) View.VISIBLE else View.GONE
            binding.retryText.visibility = if (state is ConnectionState.Connecting) View.GONE else View.VISIBLE
            binding.connectionStateName.text = state.javaClass.simpleName + ((state as? ConnectionState.Disconnected)?.let { " ${it.seconds}s" } ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setActive(true)
    }

    override fun onPause() {
        viewModel.setActive(false)
        super.onPause()
    }

    fun retry() {
        // Starting the service again makes onStartCommand queue another Start event.
        requireContext().startService(Intent(requireContext(), JivoWebSocketService::class.java))
    }

    fun attach() = picker.launch("*/*")

    fun send() {
        // A null text returns early and leaves the input unchanged.
        send("text/plain", viewModel.getMessageText().value ?: return)
        // Clearing the input fires the watcher, which sets the shared text to an empty string.
        binding.messageInput.text = null
    }

    private fun send(type: String, data: String) {
        val message = ClientMessage(UUID.randomUUID().toString(), System.currentTimeMillis(), type, data, MessageStatus.Sending)
        // The message is recorded in the repository before the transmitter sends it with the same
        // context.
        viewModel.sendMessageRepository.sendMessage(message)
        viewModel.messageTransmitter.send(SocketMessage(type, data, context = message.context))
    }

    /**
     * Uploads the picked content, then sends its address as a message of its MIME type.
     */
    private fun upload(uri: Uri) {
        val resolver = requireContext().contentResolver
        // When the provider reports no type, the generic binary type is used.
        val mimeType = resolver.getType(uri) ?: "application/octet-stream"
        // The path segment is only a fallback: a query row replaces it with the display name, and
        // size stays 0 when the query returns null or no row.
        var name = uri.lastPathSegment.orEmpty()
        var size = 0L
        resolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) {
                name = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                size = it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
            }
        }
        // Empty when the MIME type has no known extension.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).orEmpty()
        val file = AttachedFile(name, ViewBindingAdapters.typeOf(mimeType), extension, mimeType,
            resolver.openInputStream(uri), uri.toString(), size)
        // The callback gets the https URL that SuccessCallback builds from the files host and key;
        // the file's MIME type becomes the message type.
        viewModel.uploadRepository.uploadFile(file) { url -> send(mimeType, url) }
    }
}

/**
 * Shows the rows, newest first, and tells the list what changed.
 */
internal fun DiffAdapter<FragmentViewState>.show(rows: List<FragmentViewState>) {
    val old = items
    items = rows.map { ViewItem(viewType(it), it) }
    // The old list is captured before the swap so that DiffUtil can compare the two and dispatch
    // only the changes.
    DiffUtil.calculateDiff(DiffAdapter.DiffCallback(items, old, comparator)).dispatchUpdatesTo(this)
}

/**
 * When no delegate is registered for the returned type, CompositeDelegate falls back to view type
 * 0.
 */
private fun viewType(row: FragmentViewState) = when (row) {
    is ForeignFileItem -> 1
    is ForeignPhotoItem -> 2
    is ForeignDocumentItem -> 3
    is OwnFileItem -> 5
    is OwnPhotoItem -> 6
    is OwnDocumentItem -> 7
    is DisconnectedItem -> 8
    is MediaItem -> 9
    is PhotoItem -> 10
    // The welcome row: WelcomeViewState's type, which the fallback shows.
    else -> 4
}
