package app.viewmodel.state.idle

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.beta.ItemViewModel
import com.fensanix.sdk.R
import javax.inject.Provider
import recycler.FragmentDelegate
import androidx.lifecycle.LiveData
import app.chat.sdk.ui.messages.state.idle.DisconnectedItem
import app.viewmodel.state.group.beta.row

/**
 * A closed connection.
 */
class SeventhViewModel(private val owner: LifecycleOwner, private val provider: Provider<EventItem>) :
    FragmentDelegate<FragmentViewState>(8, R.layout.dg_item_event) {
    override fun createViewHolder(itemView: View) = EventArgs(itemView, owner, provider.get())
}

class EventArgs(itemView: View, owner: LifecycleOwner, viewModel: EventItem) :
    BindingHolder<EventItem>(itemView, owner, viewModel)

class EventItem : ItemViewModel<FragmentViewState>() {
    /** The reason the connection was closed with. */
    @JvmField val disconnectedAt: LiveData<String> = row { (it as? DisconnectedItem)?.log?.reason }
    /** The close code. */
    @JvmField val closedAttempts: LiveData<Int> = row { (it as? DisconnectedItem)?.log?.code }
}
