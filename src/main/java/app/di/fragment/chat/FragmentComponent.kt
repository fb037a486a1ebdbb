package app.di.fragment.chat

import app.chat.messages.ChatViewModelFactory
import app.diff.DiffAdapter
import app.viewmodel.state.FragmentViewState

/**
 * The chat screen's part of the graph.
 */
interface FragmentComponent {
    /** The message list's adapter, with every row delegate and the fallback added. */
    fun adapter(): DiffAdapter<FragmentViewState>

    /** Builds the screen's MessagesViewModel. */
    fun chatViewModelFactory(): ChatViewModelFactory
}
