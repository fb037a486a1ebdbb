/*
 * Immutable snapshot of one file's metadata together with its current AttachmentState.
 */
package upload

internal data class FileState(
    val name: String,
    val type: String,
    val size: Long,
    val uri: String,
    val timestamp: Long,
    val uploadState: AttachmentState,
    val mimeType: String
)
