/*
 * Wraps a ChatMessageItem as document view state; wrappers of equal items are equal.
 */
package app.chat.sdk.ui.messages.state.group.document.own

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class OwnDocumentItem(val item: ChatMessageItem) : FragmentViewState(item)
