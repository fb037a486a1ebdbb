/*
 * Contract for uploading attached files and removing them by content uri, with the current upload
 * state observable as LiveData.
 */
package upload

import androidx.lifecycle.LiveData
import app.chat.file.AttachedFile

internal interface UploadFilesRepository {
    val observableState: LiveData<UploadFilesState>
    fun uploadFile(file: AttachedFile, successfulUnloading: (String) -> Unit)
    fun removeFileByUri(contentUri: String)
}
