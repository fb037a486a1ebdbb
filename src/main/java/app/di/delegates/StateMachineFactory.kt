/*
 * Supplies a StateMachine from a map keyed by State subclass whose values are Providers, so each
 * State is built when the machine asks for it, not when get() runs.
 */
package app.di.delegates

import app.socket.state.State
import app.socket.state.StateMachine
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

internal class StateMachineFactory(
  module: StatesModule,
  val statesMapProvider: Provider<Map<Class<out State>, Provider<State>>>
) : Factory<StateMachine> {
  val module: StatesModule

  init {
    this.module = module
  }

  /**
   * StateMachine receives one Provider per State class rather than built State instances.
   */
  override fun get(): StateMachine =
      Preconditions.checkNotNullFromProvides(StateMachine(statesMapProvider.get()))
}
