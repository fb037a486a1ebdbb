/*
 * Declares a Retrofit POST that registers a Device under a site and widget, and sends the client
 * id as a request header.
 */
package app.api

import androidx.lifecycle.LiveData
import app.resource.Resource
import com.fensanix.sdk.model.pojo.push.Device
import com.fensanix.sdk.model.pojo.response.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface DeviceApi {

    /**
     * The leading slash makes the path resolve from the host root, not beneath any base URL path.
     */
    @Headers("url:node")
    @POST("/client/{siteId}/{widgetPublicId}/device")
    fun registerDevice(@Header("x-jv-client-id") clientId: String,
                       @Path("siteId") siteId: Long,
                       @Path("widgetPublicId") widgetPublicId: String,
                       @Body device: Device): LiveData<Resource<Response>>
}
