/*
 * Shows a text the client sent, through dg_item_client_text. A plain BindingHolder carries a
 * ClientTextItem from the provider and pushes each bound row into it. Every field reads only the
 * row's message, so the bubble changes just when the row does. All fields read null for a row
 * without a message.
 */
package app.viewmodel.state.group.delta.two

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
import app.viewmodel.state.group.beta.row

/**
 * A text the client sent.
 */
class ClientTextDelegate(private val owner: LifecycleOwner, private val provider: Provider<ClientTextItem>) :
    FragmentDelegate<FragmentViewState>(7, R.layout.dg_item_client_text) {
    override fun createViewHolder(itemView: View) = BindingHolder(itemView, owner, provider.get())
}

class ClientTextItem internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    /** The text itself: the client's own bubble shows no sender. */
    @JvmField val displayName: LiveData<String> = row { it?.message?.data }
    @JvmField val status: LiveData<MessageStatus> = row { it?.message?.status }
    @JvmField val time: LiveData<Long> = row { it?.message?.timestamp }
    /**
     * False for blank text.
     */
    @JvmField val isVisible: LiveData<Boolean> = row { it?.message?.data?.isNotBlank() }
}
