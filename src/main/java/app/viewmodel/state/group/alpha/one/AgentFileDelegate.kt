/*
 * Shows a file an agent sent. The delegate inflates dg_item_agent_file and wraps each row view in
 * an AgentFileItem with its own view model. On every bind the row's state is pushed into that
 * model. Its LiveData fields take the time, file name, link and visibility flags from the message,
 * and the sender's short name and photo from the agent repository.
 */
package app.viewmodel.state.group.alpha.one

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.beta.ItemViewModel
import com.fensanix.sdk.R
import javax.inject.Provider
import recycler.FragmentDelegate
import app.chat.agents.AgentRepository
import app.util.text.NameFormatter
import app.viewmodel.state.group.beta.agent
import app.viewmodel.state.group.beta.fileName
import app.viewmodel.state.group.beta.isGroupTop
import app.viewmodel.state.group.beta.row

/**
 * A file an agent sent.
 */
class AgentFileDelegate(private val owner: LifecycleOwner, private val provider: Provider<AgentFileViewModel>) :
    FragmentDelegate<FragmentViewState>(1, R.layout.dg_item_agent_file) {
    /**
     * One view model per holder: each holder feeds its own model every item it binds, so two
     * holders must not share one.
     */
    override fun createViewHolder(itemView: View) = AgentFileItem(itemView, owner, provider.get())
}

class AgentFileItem(itemView: View, owner: LifecycleOwner, viewModel: AgentFileViewModel) :
    BindingHolder<AgentFileViewModel>(itemView, owner, viewModel)

class AgentFileViewModel internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    /** The time the file was sent. */
    val progress = row { it?.message?.timestamp }
    /** The file's name. */
    val sizeText = row { it?.message?.fileName }
    /**
     * True only for Single or Last positions.
     */
    val statusVisible = row { it?.message?.isGroupTop }
    val iconUrl = row { it?.message?.url() }
    val senderName = agent(agents) { agent -> agent?.let { NameFormatter.shortName(it.name) } }
    /**
     * Null when the message or its URL is null, and false when the URL is blank.
     */
    val iconVisible = row { it?.message?.url()?.isNotBlank() }
    /** The agent's photo. */
    val actionIconUrl = agent(agents) { it?.photo }
}
