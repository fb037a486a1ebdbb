/*
 * Error callback for one upload, holding the file so that its entry can be found by uri.
 */
package upload

import app.chat.file.AttachedFile

/**
 * Marks the file Failed with the error message.
 */
internal class FailureCallback(
    private val repository: UploadFilesRepositoryImpl,
    private val file: AttachedFile
) : (String) -> Unit {

    override fun invoke(message: String) {
        repository.updateStateInRepositoryThread { UpdateUploadStateLambda(file.uri, message)(it) }
    }
}
