/*
 * Builds the list delegate for AgentFileViewModel rows: get() reads the fragment view's lifecycle
 * owner from FragmentModule and hands it, together with the view-model Provider, to a new
 * AgentFileDelegate typed as FragmentDelegate of FragmentViewState.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.alpha.one.AgentFileViewModel
import app.viewmodel.state.group.alpha.one.AgentFileDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideAgentFileDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<AgentFileViewModel>
) : Factory<FragmentDelegate<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  /**
   * Nothing is cached, so a call after the view is recreated binds the new owner.
   */
  override fun get(): FragmentDelegate<FragmentViewState> {
    // Throws IllegalStateException if the fragment has no view yet or it was destroyed.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider is passed unresolved, not a built instance.
    return Preconditions.checkNotNullFromProvides(
        AgentFileDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
