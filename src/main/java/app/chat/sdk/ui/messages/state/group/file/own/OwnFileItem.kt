/*
 * Wraps a message item as file view state, compared by that item.
 */
package app.chat.sdk.ui.messages.state.group.file.own

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class OwnFileItem(val item: ChatMessageItem) : FragmentViewState(item)
