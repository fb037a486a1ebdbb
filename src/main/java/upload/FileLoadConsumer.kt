/*
 * Success callback for one upload; it ignores the URL and matches the entry by the file's uri.
 */
package upload

import app.chat.file.AttachedFile

/**
 * Drops the uploaded file from the files being sent.
 */
internal class FileLoadConsumer(
    private val file: AttachedFile,
    private val repository: UploadFilesRepositoryImpl
) : (String) -> Unit {

    override fun invoke(url: String) {
        repository.removeFileByUri(file.uri)
    }
}
