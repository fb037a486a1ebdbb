/*
 * Shows a photo the client sent, through dg_item_client_image. Each row view gets a
 * ClientImageItem with its own ClientUploadItem, and each bind pushes the row's state into it. The
 * fields map the message's link, file name, status and time. The holder loads the image itself by
 * watching url and handing every new value to the image adapter.
 */
package app.viewmodel.state.group.gamma.two

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.beta.ItemViewModel
import com.fensanix.sdk.R
import javax.inject.Provider
import recycler.FragmentDelegate
import androidx.lifecycle.LiveData
import app.chat.agents.AgentRepository
import app.chat.message.MessageStatus
import app.di.module.ViewBindingAdapters
import app.ui.binding.ClientImageBinding
import app.viewmodel.state.group.beta.fileName
import app.viewmodel.state.group.beta.row

/**
 * A photo the client sent.
 */
class ClientUploadDelegate(private val owner: LifecycleOwner, private val provider: Provider<ClientUploadItem>) :
    FragmentDelegate<FragmentViewState>(6, R.layout.dg_item_client_image) {
    override fun createViewHolder(itemView: View) = ClientImageItem(itemView, owner, provider.get())
}

/**
 * Loads the photo itself, which the binding leaves to it.
 */
class ClientImageItem(itemView: View, owner: LifecycleOwner, viewModel: ClientUploadItem) :
    BindingHolder<ClientUploadItem>(itemView, owner, viewModel) {
    init {
        // Observed for the owner's lifetime, starting when the holder is created. The cast throws
        // ClassCastException unless the binding is a ClientImageBinding.
        viewModel.url.observe(owner) { ViewBindingAdapters.bindImage((binding as ClientImageBinding).image, it) }
    }
}

class ClientUploadItem internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    val url: LiveData<String> = row { it?.message?.url() }
    val fileName: LiveData<String> = row { it?.message?.fileName }
    val status: LiveData<MessageStatus> = row { it?.message?.status }
    /** The time the photo was sent. */
    val size: LiveData<Long> = row { it?.message?.timestamp }
}
