/*
 * Supplies the executors that background work runs on: one shared pool, and named single-thread
 * executors created on request.
 */
package app.schedulers

import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

interface Schedulers {
    /**
     * Background pool for requests and tasks.
     */
    val io: Executor

    /**
     * A single thread of its own, so work queued on it runs in order; it also runs delayed work.
     */
    fun newExecutor(name: String): ScheduledExecutorService
}
