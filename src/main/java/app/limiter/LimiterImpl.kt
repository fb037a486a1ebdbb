/*
 * Schedulers built on java.util.concurrent: one fixed io pool, plus a new single-thread scheduled
 * executor for each newExecutor call.
 */
package app.limiter

import app.schedulers.Schedulers
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

/**
 * Limits background work to [threads] threads; each named executor adds one thread of its own.
 */
class LimiterImpl(threads: Int) : Schedulers {

    /**
     * threads must be positive, or newFixedThreadPool throws IllegalArgumentException. Every
     * thread in the pool is named "Io".
     */
    override val io: Executor = Executors.newFixedThreadPool(threads, daemon("Io"))

    override fun newExecutor(name: String): ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(daemon(name))

    /**
     * Daemon threads do not keep the JVM running, so idle executors never hold up process exit.
     */
    private fun daemon(name: String) = ThreadFactory { runnable ->
        Thread(runnable, name).apply { isDaemon = true }
    }
}
