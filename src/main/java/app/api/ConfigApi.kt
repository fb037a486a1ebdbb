/*
 * Declares a Retrofit GET that fetches the Config for one widget, with widgetId placed in the
 * path.
 */
package app.api

import androidx.lifecycle.LiveData
import app.resource.Resource
import com.fensanix.sdk.model.pojo.config.Config
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface ConfigApi {

    @Headers("url:sdk")
    @GET("config/{widgetId}")
    fun getConfig(@Path("widgetId") widgetId: String): LiveData<Resource<Config>>
}
