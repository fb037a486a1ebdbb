/*
 * Supplies the delegate for AgentTextItem rows, built from the fragment's current view lifecycle
 * owner and a Provider of AgentTextItem; each get() constructs a new AgentTextDelegate exposed as
 * FragmentDelegate of FragmentViewState.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.delta.one.AgentTextItem
import app.viewmodel.state.group.delta.one.AgentTextDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideAgentTextDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<AgentTextItem>
) : Factory<FragmentDelegate<FragmentViewState>> {
  /**
   * Read only for its fragment, so one factory serves the single fragment the module was made for.
   */
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): FragmentDelegate<FragmentViewState> {
    // Valid only while the fragment's view exists; otherwise viewLifecycleOwner throws
    // IllegalStateException.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider goes in unresolved, not as an instance.
    return Preconditions.checkNotNullFromProvides(
        AgentTextDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
