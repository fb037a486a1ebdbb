/*
 * Shows a text an agent sent, through dg_item_agent_text. No holder subclass is needed: a plain
 * BindingHolder carries an AgentTextItem from the provider and pushes each bound row into it. The
 * text and its visibility follow the message alone. The sender's short name and photo also refresh
 * when the agent repository's state changes.
 */
package app.viewmodel.state.group.delta.one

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
import app.util.text.NameFormatter
import app.viewmodel.state.group.beta.agent
import app.viewmodel.state.group.beta.isGroupBottom
import app.viewmodel.state.group.beta.row

/**
 * A text an agent sent.
 */
class AgentTextDelegate(private val owner: LifecycleOwner, private val provider: Provider<AgentTextItem>) :
    FragmentDelegate<FragmentViewState>(3, R.layout.dg_item_agent_text) {
    override fun createViewHolder(itemView: View) = BindingHolder(itemView, owner, provider.get())
}

class AgentTextItem internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    @JvmField val time: LiveData<Long> = row { it?.message?.timestamp }
    @JvmField val displayName: LiveData<String> = agent(agents) { agent -> agent?.let { NameFormatter.shortName(it.name) } }
    /**
     * Null when there is no message or its data is null.
     */
    @JvmField val isMessageVisible: LiveData<Boolean> = row { it?.message?.data?.isNotBlank() }
    @JvmField val avatar: LiveData<String> = agent(agents) { it?.photo }
    @JvmField val message: LiveData<String> = row { it?.message?.data }
    /**
     * True only for Single or First positions.
     */
    @JvmField val isAvatarVisible: LiveData<Boolean> = row { it?.message?.isGroupBottom }
}
