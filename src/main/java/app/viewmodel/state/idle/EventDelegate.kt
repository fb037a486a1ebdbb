/*
 * Shows a closed-connection notice, through dg_item_event. Each row view gets an EventHolder with
 * its own EventItem. Both fields read the row as a DisconnectedItem, so any other row type gives
 * null.
 */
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
import java.text.DateFormat
import java.util.Date

/**
 * A closed connection.
 */
class EventDelegate(private val owner: LifecycleOwner, private val provider: Provider<EventItem>) :
    FragmentDelegate<FragmentViewState>(8, R.layout.dg_item_event) {
    override fun createViewHolder(itemView: View) = EventHolder(itemView, owner, provider.get())
}

class EventHolder(itemView: View, owner: LifecycleOwner, viewModel: EventItem) :
    BindingHolder<EventItem>(itemView, owner, viewModel)

/**
 * disconnectedAt reads ts as milliseconds since the epoch. It formats that time in short style for
 * the device's locale and time zone, for example 14:05 or 2:05 PM.
 */
class EventItem : ItemViewModel<FragmentViewState>() {
    /** The time the connection was closed. */
    @JvmField val disconnectedAt: LiveData<String> = row { (it as? DisconnectedItem)?.log?.ts?.let { ts -> DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(ts)) } }
    /** How many times the connection has been closed, this time included. */
    @JvmField val closedAttempts: LiveData<Int> = row { (it as? DisconnectedItem)?.log?.attempts }
}
