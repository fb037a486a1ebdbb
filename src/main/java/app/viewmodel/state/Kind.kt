/*
 * Kinds a ViewState reports from getKind; Idle is the only one declared.
 */
package app.viewmodel.state

sealed class Kind {
    object Idle : Kind()
}
