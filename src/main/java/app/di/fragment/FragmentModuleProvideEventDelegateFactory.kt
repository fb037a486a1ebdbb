/*
 * Builds EventDelegate for event rows, binding the fragment's current view lifecycle owner and a
 * Provider of EventItem; the delegate is returned as FragmentDelegate of FragmentViewState, and a
 * new one is made per get().
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.idle.EventItem
import app.viewmodel.state.idle.EventDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideEventDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<EventItem>
) : Factory<FragmentDelegate<FragmentViewState>> {
  /**
   * Gives access to the fragment; the factory reads nothing else from the module.
   */
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): FragmentDelegate<FragmentViewState> {
    // Throws IllegalStateException if the fragment's view is not created yet or already destroyed.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider is passed unresolved, not a built instance.
    return Preconditions.checkNotNullFromProvides(
        EventDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
