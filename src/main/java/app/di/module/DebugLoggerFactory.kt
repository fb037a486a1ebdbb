/*
 * Dagger factory that hands out the event logger from its provider, unchanged, wherever a debug
 * log sink is requested.
 */
package app.di.module

import app.logs.DebugLogSink
import app.logs.EventLogger
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class DebugLoggerFactory(
  module: AppModule,
  val eventLoggerProvider: Provider<EventLogger>
) : Factory<DebugLogSink> {
  val module: AppModule

  init {
    this.module = module
  }

  // The provided debug logger is the sink.
  override fun get(): DebugLogSink =
    Preconditions.checkNotNullFromProvides(eventLoggerProvider.get())
}
