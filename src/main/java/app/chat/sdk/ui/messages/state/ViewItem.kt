/*
 * ViewItem and FragmentViewState name one and the same type.
 */
package app.chat.sdk.ui.messages.state

typealias ViewItem = app.viewmodel.state.FragmentViewState
