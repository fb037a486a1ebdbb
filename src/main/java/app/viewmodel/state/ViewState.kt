/*
 * Row state that adds a Kind to the message carried by FragmentViewState.
 */
package app.viewmodel.state

import app.chat.sdk.ui.messages.state.ChatMessageItem

abstract class ViewState(message: ChatMessageItem?) : FragmentViewState(message) {
    abstract fun getKind(): Kind
}
