package upload

import app.chat.file.AttachedFile

/**
 * Marks the file Failed, with the error message as its upload id.
 */
internal class FailureCallback(
    private val repository: UploadFilesRepository,
    private val file: AttachedFile
) : (String) -> Unit {

    override fun invoke(message: String) {
        repository.updateStateInRepositoryThread { UpdateUploadStateLambda(file.uri, message)(it) }
    }
}
