/*
 * Tracks files being uploaded and runs each upload. uploadFile records the file as Sending at 0
 * percent, resolves the site and widget ids, and builds an upload whose steps call MediaApi. On
 * success the entry is removed and the caller gets the file's URL; on error the entry is marked
 * Failed. All state changes go through the repository thread.
 */
package upload

import app.api.MediaApi
import app.chat.file.AttachedFile
import app.config.network.resource.UploadLiveDataSource
import app.config.network.resource.upload.UploadRequestBuilder
import app.schedulers.Schedulers
import app.livedata2.loadSilentlyResource
import app.sdk.SdkContext
import app.sdk.domain.StateRepository
import app.sdk.storage.ChatStorage
import javax.inject.Inject

internal class UploadFilesRepositoryImpl @Inject constructor(
    private val sdkContext: SdkContext,
    private val schedulers: Schedulers,
    private val api: MediaApi,
    private val storage: ChatStorage
) : StateRepository<UploadFilesState>(schedulers, "UploadFilesState", UploadFilesState()), UploadFilesRepository {
    override val observableState get() = stateSource
    /**
     * Records the start of the upload, then sends it; successfulUnloading is reached only through
     * the success callback.
     */
    override fun uploadFile(file: AttachedFile, successfulUnloading: (String) -> Unit) {
        updateStateInRepositoryThread { StartUploadLambda(file, 0)(it) }

        // toLong throws NumberFormatException for a non-numeric site id, after the Sending entry
        // has already been queued.
        val siteId = storage.siteId.toLong()
        // Fall back to the SDK's widget id when no widget id is stored
        val widgetPublicId = (storage.widgetId.ifBlank { sdkContext.widgetId })

        uploadAndLoad(siteId, widgetPublicId, file, successfulUnloading)
    }

    /**
     * Builder steps are lambdas, run only when the upload source invokes them.
     */
    private fun uploadAndLoad(siteId: Long, widgetPublicId: String, file: AttachedFile, successfulUnloading: (String) -> Unit) {
        val builder = UploadRequestBuilder(schedulers)
        // Requests upload access for this site and widget, passing the file's extension and MIME
        // type.
        builder.mediaAccess = { api.getMediaAccess(siteId, widgetPublicId, file.extension, file.mimeType) }
        builder.file = { file }
        builder.upload = { url, headers, attachment -> api.uploadMedia(url, headers, attachment) }

        // Progress is ignored; completion and failure both report back to this repository with the
        // file.
        UploadLiveDataSource(builder, builder.schedulers).liveData.loadSilentlyResource {
            loading(NoOpConsumer)
            // There are two success callbacks: the first removes the entry, the second builds the
            // URL for the caller.
            onSuccess(FileLoadConsumer(file, this@UploadFilesRepositoryImpl))
            onSuccess(SuccessCallback(storage.filesHost, successfulUnloading))
            onError(FailureCallback(this@UploadFilesRepositoryImpl, file))
        }
    }

    override fun removeFileByUri(contentUri: String) {
        updateStateInRepositoryThread {
            updateState { state ->
                val files = HashMap<String, FileState>()
                // Matches on each entry's stored uri rather than its key; when nothing matches,
                // every file is kept.
                state.files.filterTo(files) { item -> item.value.uri != contentUri }
                // A new map is published, and the previous state's map is left untouched.
                state.withFiles(files)
            }
        }
    }
}
