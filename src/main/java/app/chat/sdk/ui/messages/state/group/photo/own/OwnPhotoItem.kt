/*
 * Photo view state wrapping a message item; equal items give equal states.
 */
package app.chat.sdk.ui.messages.state.group.photo.own

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class OwnPhotoItem(val item: ChatMessageItem) : FragmentViewState(item)
