/*
 * Shared plumbing for every chat row. Each BindingHolder is made once per row view, binds that
 * view to its generated binding, and gives the layout both the holder and the view model. On each
 * bind it pushes the new item into that model. The row and agent helpers build the model's
 * LiveData fields from its current item.
 */
package app.viewmodel.state.group.beta

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.chat.agent.Agent
import app.chat.agents.AgentRepository
import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.chat.sdk.ui.messages.state.Position
import app.viewmodel.state.FragmentViewState
import com.ms.heineken.BR
import recycler.ItemHolder
import recycler.ViewItem

/**
 * A row inflated from a binding layout: the binding gets this holder as its view and the row's
 * view model, and shows whatever item the row is bound to.
 */
open class BindingHolder<VM : ItemViewModel<FragmentViewState>>(
    itemView: View,
    owner: LifecycleOwner,
    val viewModel: VM
) : ItemHolder<FragmentViewState>(itemView) {
    val context: Context = itemView.context
    /**
     * bind throws if the view has no binding-layout tag, and the !! turns a null binding into a
     * NullPointerException here.
     */
    val binding: ViewDataBinding = DataBindingUtil.bind<ViewDataBinding>(itemView)!!

    init {
        binding.lifecycleOwner = owner
        binding.setVariable(BR.view, this)
        binding.setVariable(BR.viewModel, viewModel)
    }

    override fun bind(item: ViewItem<FragmentViewState>) {
        viewModel.setItem(item.data)
        // Applies pending view updates now rather than on the next frame, so a reused row is not
        // drawn showing its previous item.
        binding.executePendingBindings()
    }
}

internal fun <T> ItemViewModel<FragmentViewState>.row(block: (FragmentViewState?) -> T?): LiveData<T> =
    Transformations.map<FragmentViewState, T>(liveItem) { block(it) }

/**
 * Follows both the row and the agent who sent its message.
 */
internal fun <T> ItemViewModel<FragmentViewState>.agent(agents: AgentRepository, block: (Agent?) -> T?): LiveData<T> =
    MediatorLiveData<T>().apply {
        // Both sources share this one observer. Any change re-reads the current row and looks up
        // its sender again, and the value the source emitted is ignored.
        val update = Observer<Any?> { value = block(liveItem.value?.message?.from()?.let(agents::getAgent)) }
        addSource(liveItem, update)
        addSource(agents.observableState, update)
    }

/**
 * For data whose path ends in /files/report.pdf this gives report.pdf.
 */
internal val ChatMessageItem.fileName get() = Uri.parse(data).lastPathSegment

/** The oldest message of its group, shown topmost. */
internal val ChatMessageItem.isGroupTop get() = position == Position.Single || position == Position.Last

/** The newest message of its group, shown lowest. */
internal val ChatMessageItem.isGroupBottom get() = position == Position.Single || position == Position.First
