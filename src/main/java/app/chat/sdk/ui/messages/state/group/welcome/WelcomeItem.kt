/*
 * Every WelcomeItem equals every other and hashes to 0, which keeps equals and hashCode
 * consistent.
 */
package app.chat.sdk.ui.messages.state.group.welcome

import app.viewmodel.state.FragmentViewState

class WelcomeItem : FragmentViewState(null) {
    override fun equals(other: Any?) = other is WelcomeItem

    override fun hashCode() = 0
}
