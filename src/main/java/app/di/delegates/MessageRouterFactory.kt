/*
 * Supplies a MessageRouter wired from a String-keyed map of Delegate handlers, an
 * UnhandledMessageHandler as fallback, a Moshi parser and one more dependency, all held as
 * Providers. Nothing is resolved until get(), so the factory can exist before its inputs do, and
 * the module reference is kept alongside them.
 */
package app.di.delegates

import app.socket.dispatch.Delegate
import app.socket.dispatch.MessageRouter
import app.socket.dispatch.handlers.UnhandledMessageHandler
import app.socket.obfuscation.Obfuscator
import com.squareup.moshi.Moshi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class MessageRouterFactory(
  module: DelegateBindings,
  val delegatesProvider: Provider<Map<String, Delegate>>,
  val fallbackDelegateProvider: Provider<UnhandledMessageHandler>,
  val parserProvider: Provider<Moshi>,
  val obfuscatorProvider: Provider<Obfuscator>
) : Factory<MessageRouter> {
  val module: DelegateBindings

  init {
    this.module = module
  }

  /**
   * All four providers are resolved on every call, so each get() builds a new MessageRouter;
   * argument order must match its constructor.
   */
  override fun get(): MessageRouter = Preconditions.checkNotNullFromProvides(MessageRouter(
      delegatesProvider.get(), fallbackDelegateProvider.get(), parserProvider.get(),
      obfuscatorProvider.get()))
}
