package app.chat.sdk.ui.messages.state

data class LogMessageItem(val code: Int, val reason: String) : MessageEntry()
