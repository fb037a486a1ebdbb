/*
 * Describes a file attached to a chat, with an optional stream of its content.
 */
package app.chat.file

import java.io.InputStream

data class AttachedFile(
    val name: String,
    val type: String,
    val extension: String,
    val mimeType: String,
    val inputStream: InputStream?,
    val uri: String,
    val size: Long
)
