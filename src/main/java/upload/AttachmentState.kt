/*
 * Upload status of one attached file: Sending with a percent, or Failed with an error message.
 */
package upload

internal sealed class AttachmentState {
    data class Sending(val percent: Int) : AttachmentState()
    data class Failed(val message: String) : AttachmentState()
}
