package upload

import app.sdk.domain.StateRepository.StateHolder

/**
 * Marks the file stored under fileUri as Failed with the message; an unknown uri changes nothing.
 */
internal class UpdateUploadStateLambda(val fileUri: String, val message: String) : (StateHolder<UploadFilesState>) -> Unit {
    override fun invoke(holder: StateHolder<UploadFilesState>) {
        holder.updateState { state ->
            val files = HashMap<String, FileState>()
            files.putAll(state.files)

            for ((key, value) in files) {
                if (key == fileUri) {
                    files[fileUri] = value.copy(uploadState = AttachmentState.Failed(message))
                    break
                }
            }

            state.withFiles(files)
        }
    }
}
