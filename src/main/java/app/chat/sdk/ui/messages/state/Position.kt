package app.chat.sdk.ui.messages.state

/**
 * A message's place in its sender's group, newest first.
 */
enum class Position { Single, First, Middle, Last }
