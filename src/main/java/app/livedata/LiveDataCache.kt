/*
 * Keeps one MutableLiveData per key, created on the first publish for that key, and pushes values
 * to it from any thread.
 */
package app.livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Caches [LiveData] objects by an id
 */
class LiveDataCache<K, V> @Inject constructor() {

    private val liveDataByKey = ConcurrentHashMap<K, MutableLiveData<V>>()

    fun publish(key: K, value: V) {
        val liveData = liveDataByKey.getOrPut(key) { MutableLiveData() }
        // setValue is only allowed on the main thread, so other threads use postValue to hand the
        // value over asynchronously.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }
}
