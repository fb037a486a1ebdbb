/*
 * Serializes state changes. updateStateInRepositoryThread queues a block, optionally delayed, on a
 * named single-thread executor; updateStateInDispatchingThread runs it on the caller's thread.
 * Both paths go through the synchronized apply, so blocks never interleave. A changed state is
 * stored in currentState and pushed to stateSource, and after-update actions then run with the
 * final state.
 */
package app.sdk.domain

import android.os.Looper
import app.schedulers.Schedulers
import app.timer.LiveStateSource
import java.util.concurrent.TimeUnit

/**
 * Holds one state and changes it only through [StateHolder] blocks, run in order on the
 * repository's own thread.
 */
abstract class StateRepository<S>(schedulers: Schedulers, name: String, initialState: S) {

    private val executor = schedulers.newExecutor(name)

    @Volatile
    var currentState: S = initialState
        private set

    val stateSource = LiveStateSource(initialState)

    fun updateStateInRepositoryThread(delay: Long = 0, block: StateHolder<S>.(StateHolder<S>) -> Unit) {
        // delay is in milliseconds; for example, 500 runs the block about half a second later on
        // the repository thread.
        executor.schedule({ apply(block) }, delay, TimeUnit.MILLISECONDS)
    }

    fun updateStateInDispatchingThread(block: StateHolder<S>.(StateHolder<S>) -> Unit) {
        apply(block)
    }

    @Synchronized
    private fun apply(block: StateHolder<S>.(StateHolder<S>) -> Unit) {
        val holder = StateHolder(currentState)
        holder.block(holder)
        if (holder.changed) {
            currentState = holder.state
            // Only the main thread sets the value directly; any other thread posts it, so
            // observers see it later on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                stateSource.value = holder.state
            } else {
                stateSource.postValue(holder.state)
            }
        }
        // Actions run even when nothing changed, as long as every predicate passed. For example,
        // waitUntil { false } skips both the update and the actions.
        if (holder.accepted) {
            holder.actions.forEach { it(holder.state) }
        }
    }

    /**
     * A predicate that fails skips every later update and after-update action of the block.
     */
    class StateHolder<S>(internal var state: S) {
        internal var accepted = true
        internal var changed = false
        internal val actions = ArrayList<(S) -> Unit>()

        fun waitUntil(predicate: (S) -> Boolean) {
            accepted = accepted && predicate(state)
        }

        fun query(predicate: (S) -> Boolean) = waitUntil(predicate)

        infix fun update(transform: (S) -> S) {
            if (accepted) {
                state = transform(state)
                changed = true
            }
        }

        fun updateState(transform: (S) -> S) = update(transform)

        fun afterUpdate(action: (S) -> Unit) {
            actions += action
        }
    }
}
