/*
 * File view state that wraps a message item and passes it to FragmentViewState.
 */
package app.chat.sdk.ui.messages.state.group.file.foreign

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class ForeignFileItem(val item: ChatMessageItem) : FragmentViewState(item)
