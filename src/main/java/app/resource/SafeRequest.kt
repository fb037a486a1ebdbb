/*
 * Wraps a LiveData request in a MediatorLiveData. It starts as Loading and forwards non-success
 * states directly. A success body is mapped through the handler on the io pool, and the result is
 * posted back.
 */
package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.schedulers.Schedulers

/**
 * Runs the supplier's request and hands a successful body to the handler on the io pool; a throw
 * in either becomes an error.
 */
class SafeRequest<R>(supplier: () -> Any?, handler: (R) -> Any?, schedulers: Schedulers) {

    /**
     * value is set and the source is added synchronously here, so this must be constructed on the
     * main thread.
     */
    @Suppress("UNCHECKED_CAST")
    val liveData: LiveData<Any?> = MediatorLiveData<Any?>().also { data ->
        data.value = Resource.Loading
        runCatching { supplier() as LiveData<Resource<R>> }
            .onFailure { data.value = Resource.Error(it.toString()) }
            .onSuccess { source ->
                data.addSource(source) { resource ->
                    if (resource !is Resource.Success) data.value = resource
                    else schedulers.io.execute {
                        // The handler's return value becomes the Success data. Both that value and
                        // any error are delivered with postValue, because this code runs on an io
                        // thread.
                        data.postValue(runCatching { Resource.Success(handler(resource.data)) }
                            .getOrElse { Resource.Error(it.toString()) })
                    }
                }
            }
    }
}
