/*
 * Document view state; the wrapped message is also handed to FragmentViewState.
 */
package app.chat.sdk.ui.messages.state.group.document.foreign

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class ForeignDocumentItem(val item: ChatMessageItem) : FragmentViewState(item)
