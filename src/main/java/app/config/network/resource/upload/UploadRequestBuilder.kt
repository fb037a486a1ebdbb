/*
 * Three caller-set lambdas for one upload: access, the file and the request itself.
 */
package app.config.network.resource.upload

import androidx.lifecycle.LiveData
import app.chat.file.AttachedFile
import app.resource.Resource
import app.schedulers.Schedulers
import com.fensanix.sdk.model.pojo.file.AccessResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The steps of one upload; each runs only when the upload source calls it.
 */
class UploadRequestBuilder(val schedulers: Schedulers) {
    /**
     * UploadLiveDataSource's constructor reads this, so it must be assigned first; reading an
     * unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mediaAccess: () -> LiveData<Resource<AccessResponse>>
    lateinit var file: () -> AttachedFile
    lateinit var upload: (String, HashMap<String, RequestBody>, MultipartBody.Part) -> LiveData<Resource<Void>>
}
