package upload

import androidx.lifecycle.LiveData
import app.chat.file.AttachedFile

internal interface UploadFilesRepository {
    val observableState: LiveData<UploadFilesState>
    fun unloadFile(file: AttachedFile, successfulUnloading: (String) -> Unit)
    fun removeFileByUri(contentUri: String)
}
