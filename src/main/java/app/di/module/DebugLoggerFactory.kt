package app.di.module

import app.logs.DebugLogSink
import app.logs.EventLogger
import app.logs.NoOpLogger
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class DebugLoggerFactory(
  module: AppModule,
  val debugLoggerProvider: Provider<EventLogger>
) : Factory<NoOpLogger> {
  val module: AppModule

  init {
    this.module = module
  }

  /**
   * Each call constructs a new DebugLogSink, so two calls never return the same instance from
   * here.
   */
  override fun get(): NoOpLogger {
    // The provided debug logger is resolved but not used; a fresh sink is returned instead.
    debugLoggerProvider.get()
    return Preconditions.checkNotNullFromProvides(DebugLogSink())
  }
}
