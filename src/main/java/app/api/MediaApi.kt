/*
 * Declares Retrofit calls for media transfer: one asks for upload access for a file extension and
 * MIME type, and the other posts a multipart upload to a full URL.
 */
package app.api

import androidx.lifecycle.LiveData
import app.resource.Resource
import com.fensanix.sdk.model.pojo.file.AccessResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface MediaApi {

    /**
     * The fixed allowContentType=1 query stays in the path, and the extension and type queries are
     * appended after it.
     */
    @Headers("url:api")
    @GET("/api/1.0/sites/{siteId}/widgets/{widgetPublicId}/media/transfer/access/gain?allowContentType=1")
    fun getMediaAccess(@Path("siteId") siteId: Long,
                       @Path("widgetPublicId") widgetPublicId: String,
                       @Query("extension") extension: String,
                       @Query("type") mimeType: String): LiveData<Resource<AccessResponse>>

    @Multipart
    @POST
    fun uploadMedia(@Url url: String,
                    @PartMap params: HashMap<String, RequestBody>,
                    @Part file: MultipartBody.Part): LiveData<Resource<Void>>
}
