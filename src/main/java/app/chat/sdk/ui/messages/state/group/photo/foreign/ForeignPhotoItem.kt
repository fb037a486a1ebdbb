/*
 * Photo view state over a ChatMessageItem, which FragmentViewState also receives.
 */
package app.chat.sdk.ui.messages.state.group.photo.foreign

import app.chat.sdk.ui.messages.state.ChatMessageItem
import app.viewmodel.state.FragmentViewState

data class ForeignPhotoItem(val item: ChatMessageItem) : FragmentViewState(item)
