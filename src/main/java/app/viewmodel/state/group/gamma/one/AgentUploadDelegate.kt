/*
 * Shows a photo an agent sent, through dg_item_agent_image. Each row view gets an AgentImageItem
 * with its own AgentUploadItem, and each bind pushes the row's state into it. Its fields take the
 * link, time, file name and flags from the message. The sender's short name comes from the agent
 * repository and refreshes whenever that repository's state changes.
 */
package app.viewmodel.state.group.gamma.one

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
 * A photo an agent sent.
 */
class AgentUploadDelegate(private val owner: LifecycleOwner, private val provider: Provider<AgentUploadItem>) :
    FragmentDelegate<FragmentViewState>(2, R.layout.dg_item_agent_image) {
    override fun createViewHolder(itemView: View) = AgentImageItem(itemView, owner, provider.get())
}

class AgentImageItem(itemView: View, owner: LifecycleOwner, viewModel: AgentUploadItem) :
    BindingHolder<AgentUploadItem>(itemView, owner, viewModel)

class AgentUploadItem internal constructor(agents: AgentRepository) : ItemViewModel<FragmentViewState>() {
    val url = row { it?.message?.url() }
    /** The time the photo was sent. */
    val errorCode = row { it?.message?.timestamp }
    val label = row { it?.message?.fileName }
    /**
     * True only for Single or Last positions.
     */
    val sizeVisible = row { it?.message?.isGroupTop }
    /**
     * The very same LiveData object as url, not a second mapping.
     */
    val imageUrl = url
    /** The agent's name. */
    val sizeLabel = agent(agents) { agent -> agent?.let { NameFormatter.shortName(it.name) } }
    val imageVisible = row { it?.message?.url()?.isNotBlank() }
}
