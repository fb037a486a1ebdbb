/*
 * PendingAttachment and AttachedFile name one and the same type.
 */
package app.chat.messages

typealias PendingAttachment = app.chat.file.AttachedFile
