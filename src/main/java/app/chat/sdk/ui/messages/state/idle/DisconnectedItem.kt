/*
 * Disconnection view state built from a log entry; FragmentViewState receives null.
 */
package app.chat.sdk.ui.messages.state.idle

import app.chat.sdk.ui.messages.state.LogMessageItem
import app.viewmodel.state.FragmentViewState

data class DisconnectedItem(val log: LogMessageItem) : FragmentViewState(null)
