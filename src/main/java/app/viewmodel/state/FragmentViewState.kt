package app.viewmodel.state

import app.chat.sdk.ui.messages.state.ChatMessageItem

/**
 * The data of one chat row; rows showing a message carry it.
 */
abstract class FragmentViewState(val message: ChatMessageItem?)
