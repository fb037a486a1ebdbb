/*
 * State step run on the repository thread when an upload begins.
 */
package upload

import app.chat.file.AttachedFile
import app.sdk.domain.StateRepository.StateHolder

/**
 * Adds file under its uri as Sending with the given percent.
 */
internal class StartUploadLambda(val file: AttachedFile, val percent: Int) : (StateHolder<UploadFilesState>) -> Unit {
    override fun invoke(holder: StateHolder<UploadFilesState>) {
        holder.updateState { state ->
            val fileState = FileState(file.name, file.type, file.size, file.uri, System.currentTimeMillis(),
                AttachmentState.Sending(percent), file.mimeType)
            // Adding a pair under an existing uri replaces that entry, resetting its start time
            // and state.
            state.withFiles(state.files + (file.uri to fileState))
        }
    }
}
