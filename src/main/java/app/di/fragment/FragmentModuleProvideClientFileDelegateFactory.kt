/*
 * Supplies a fresh ClientFileDelegate on each get(), built from the lifecycle owner of the
 * fragment's view and a Provider of ClientFileViewModel, and typed as FragmentDelegate of
 * FragmentViewState.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.alpha.two.ClientFileViewModel
import app.viewmodel.state.group.alpha.two.ClientFileDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideClientFileDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<ClientFileViewModel>
) : Factory<FragmentDelegate<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  /**
   * Because the owner is read at call time, the delegate is tied to whichever view exists now, not
   * to the fragment's own lifecycle.
   */
  override fun get(): FragmentDelegate<FragmentViewState> {
    // Throws IllegalStateException if called before the fragment's view is created or after it is
    // destroyed.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider is handed over unresolved, not as an instance.
    return Preconditions.checkNotNullFromProvides(
        ClientFileDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
