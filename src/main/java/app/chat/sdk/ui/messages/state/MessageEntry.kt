package app.chat.sdk.ui.messages.state

/**
 * An entry of the chat's time line: a message, a log event or an attached file.
 */
abstract class MessageEntry
