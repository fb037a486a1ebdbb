/*
 * Shows a file the client sent, through dg_item_client_file. The delegate wraps each row view in a
 * ClientFileItem with its own view model, and each bind pushes the row's state into it. Every
 * field maps that state through row, so all of them recompute together on a new row and read null
 * when the row carries no message. Nothing here follows the agent repository.
 */
package app.viewmodel.state.group.alpha.two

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
import app.viewmodel.state.group.beta.fileName
import app.viewmodel.state.group.beta.row

/**
 * A file the client sent.
 */
class ClientFileDelegate(private val owner: LifecycleOwner, private val provider: Provider<ClientFileViewModel>) :
    FragmentDelegate<FragmentViewState>(5, R.layout.dg_item_client_file) {
    override fun createViewHolder(itemView: View) = ClientFileItem(itemView, owner, provider.get())
}

class ClientFileItem(itemView: View, owner: LifecycleOwner, viewModel: ClientFileViewModel) :
    BindingHolder<ClientFileViewModel>(itemView, owner, viewModel)

class ClientFileViewModel internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    val timestamp: LiveData<Long> = row { it?.message?.timestamp }
    val messageStatus: LiveData<MessageStatus> = row { it?.message?.status }
    /** The file's name. */
    val statusText: LiveData<String> = row { it?.message?.fileName }
    /**
     * False when the URL is blank.
     */
    val isVisible: LiveData<Boolean> = row { it?.message?.url()?.isNotBlank() }
    val linkUrl: LiveData<String> = row { it?.message?.url() }
}
