/*
 * Log entry of the time line, compared by all four fields.
 */
package app.chat.sdk.ui.messages.state

data class LogMessageItem(val code: Int, val reason: String, val ts: Long, val attempts: Int) : MessageEntry()
