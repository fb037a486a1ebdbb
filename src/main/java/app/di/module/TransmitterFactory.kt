/*
 * Dagger factory that returns the transmitter API object from its provider wherever a message
 * transmitter is requested, without wrapping it.
 */
package app.di.module

import app.socket.transmit.MessageTransmitter
import app.socket.transmitter.TransmitterApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class TransmitterFactory(
  module: AppModule,
  val transmitterProvider: Provider<TransmitterApi>
) : Factory<MessageTransmitter> {
  val module: AppModule

  init {
    this.module = module
  }

  // The provided transmitter itself is bound as the message transmitter.
  override fun get(): MessageTransmitter =
      Preconditions.checkNotNullFromProvides(transmitterProvider.get())
}
