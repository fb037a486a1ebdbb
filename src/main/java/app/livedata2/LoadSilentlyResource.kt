package app.livedata2

import androidx.lifecycle.LiveData
import app.resource.ResourceScope

/**
 * Hands each resource to block until one succeeds or fails, then stops observing.
 */
fun <T> LiveData<*>.loadSilentlyResource(block: ResourceScope<T>.() -> Unit) =
    observeForever(LiveDataObserver(block, this))
