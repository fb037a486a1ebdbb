/*
 * Builds ClientTextDelegate for client text rows from the fragment's view lifecycle owner and a
 * Provider of ClientTextItem, returning it as FragmentDelegate of FragmentViewState after a
 * non-null check.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.delta.two.ClientTextItem
import app.viewmodel.state.group.delta.two.ClientTextDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideClientTextDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<ClientTextItem>
) : Factory<FragmentDelegate<FragmentViewState>> {
  /**
   * Supplies the fragment whose view lifecycle owner each new delegate observes.
   */
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): FragmentDelegate<FragmentViewState> {
    // Call only while the fragment's view exists, or viewLifecycleOwner throws
    // IllegalStateException.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider is passed through unresolved to the delegate.
    return Preconditions.checkNotNullFromProvides(
        ClientTextDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
