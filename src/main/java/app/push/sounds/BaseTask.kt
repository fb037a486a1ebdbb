/*
 * Base for background copy jobs: subclasses implement copySounds, and start() queues it on the
 * shared io pool.
 */
package app.push.sounds

import app.schedulers.Schedulers
import app.sdk.SdkContext
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

internal abstract class BaseTask<T>(
	protected val context: SdkContext,
	private val schedulers: Schedulers
) {
	
	/**
	 * Runs on an io thread. Anything it throws surfaces only as an ExecutionException from the
	 * future's get().
	 */
	abstract fun copySounds()
	
	/**
	 * Runs [copySounds] on the io scheduler; the future completes when it has run.
	 */
	fun start(): Future<T?> = FutureTask<T?>(::copySounds, null).also(schedulers.io::execute)
}
