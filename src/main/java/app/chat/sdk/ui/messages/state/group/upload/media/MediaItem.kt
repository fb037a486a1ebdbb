/*
 * Media upload view state; it passes null, not its FileItem, to FragmentViewState.
 */
package app.chat.sdk.ui.messages.state.group.upload.media

import app.chat.sdk.ui.messages.state.FileItem
import app.viewmodel.state.FragmentViewState

internal data class MediaItem(val item: FileItem) : FragmentViewState(null)
