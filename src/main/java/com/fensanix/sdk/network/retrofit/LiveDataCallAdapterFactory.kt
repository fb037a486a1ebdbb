/*
 * Retrofit adapter factory for service methods declared as LiveData<Resource<Body>>; the call
 * starts when the method is invoked, not when the LiveData is first observed.
 */
package com.fensanix.sdk.network.retrofit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resource.Resource
import app.schedulers.Schedulers
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Makes every API call a LiveData<Resource<T>>: Loading at once, then the loader's result from the
 * io pool.
 */
class LiveDataCallAdapterFactory(
    private val schedulers: Schedulers,
    private val loader: Resource.Loader
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next registered factory for any other return type.
        if (getRawType(returnType) != LiveData::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        // Both levels must be parameterized: a raw LiveData or Resource fails the cast with
        // ClassCastException.
        val bodyType = getParameterUpperBound(0, resourceType as ParameterizedType)
        return object : CallAdapter<Any?, LiveData<Resource<Any?>>> {
            // The converter parses the body type, not the Resource wrapper.
            override fun responseType() = bodyType

            override fun adapt(call: Call<Any?>): LiveData<Resource<Any?>> =
                MutableLiveData<Resource<Any?>>(Resource.Loading).also { data ->
                    schedulers.io.execute { data.postValue(loader.load(call)) }
                }
        }
    }
}
