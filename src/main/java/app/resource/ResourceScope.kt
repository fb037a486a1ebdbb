/*
 * Builder style: each registering call returns this, so callbacks can be chained before handle().
 */
package app.resource

/**
 * Runs the callbacks attached for the state of one resource when handle is called.
 */
class ResourceScope<T>(private val resource: Resource<T>) {
    /**
     * Loading and error keep only the last callback set. Success callbacks accumulate and all run
     * in the order they were added.
     */
    private var loadingCallback: (Boolean) -> Unit = {}
    private val successCallbacks = ArrayList<(T) -> Unit>()
    private var errorCallback: (String) -> Unit = {}

    fun loading(callback: (Boolean) -> Unit) = apply { loadingCallback = callback }

    fun onSuccess(callback: (T) -> Unit) = apply { successCallbacks += callback }

    fun onError(callback: (String) -> Unit) = apply { errorCallback = callback }

    fun handle() {
        // This is called first for every state, with true only for Loading, so the loading
        // callback has already reported false before success or error callbacks run.
        loadingCallback(resource is Resource.Loading)
        when (resource) {
            is Resource.Success -> successCallbacks.forEach { it(resource.data) }
            is Resource.Error -> errorCallback(resource.message)
            Resource.Loading -> {}
        }
    }
}
