/*
 * Photo upload view state; FragmentViewState gets null rather than the FileItem.
 */
package app.chat.sdk.ui.messages.state.group.upload.photo

import app.chat.sdk.ui.messages.state.FileItem
import app.viewmodel.state.FragmentViewState

internal data class PhotoItem(val item: FileItem) : FragmentViewState(null)
