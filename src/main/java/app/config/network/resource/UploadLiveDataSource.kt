/*
 * Chains two requests in one MediatorLiveData. It starts at Loading and watches the access
 * request. When access succeeds, it swaps that source for the upload and turns the upload's result
 * into Success with the key, or passes its Error on. builder.mediaAccess runs at construction, but
 * file and upload run only after access succeeds.
 */
package app.config.network.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.config.network.resource.upload.UploadRequestBuilder
import app.livedata2.StreamRequestBody
import app.resource.Resource
import app.schedulers.Schedulers
import com.fensanix.sdk.model.pojo.file.AccessResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Gains media access, then posts the access fields and the file to the access url. Success
 * carries the file's key.
 */
class UploadLiveDataSource(private val builder: UploadRequestBuilder, schedulers: Schedulers) {

    val liveData: LiveData<Resource<String>> = MediatorLiveData<Resource<String>>().also { data ->
        data.value = Resource.Loading
        val access = builder.mediaAccess()
        data.addSource(access) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Removing the access source first keeps a later access emission from starting
                    // a second upload.
                    data.removeSource(access)
                    data.addSource(upload(resource.data)) {
                        when (it) {
                            is Resource.Success -> data.value = Resource.Success(resource.data.key)
                            is Resource.Error -> data.value = it
                            // Loading is ignored at both stages, since the mediator already holds
                            // Loading.
                            Resource.Loading -> {}
                        }
                    }
                }
                is Resource.Error -> data.value = resource
                Resource.Loading -> {}
            }
        }
    }

    private fun upload(access: AccessResponse): LiveData<Resource<Void>> {
        val file = builder.file()
        // The six access fields become text parts with no media type.
        val params = mapOf("key" to access.key, "policy" to access.policy, "x-amz-algorithm" to access.algorithm,
            "x-amz-credential" to access.credential, "x-amz-date" to access.date, "x-amz-signature" to access.signature)
            .mapValuesTo(HashMap<String, RequestBody>()) { it.value.toRequestBody() }
        // An unparseable mimeType gives a null media type, and a file with no input stream makes
        // !! throw.
        val body = StreamRequestBody(file.mimeType.toMediaTypeOrNull(), file.inputStream!!)
        return builder.upload(access.url, params, MultipartBody.Part.createFormData("file", file.name, body))
    }
}
