/*
 * Supplies ClientUploadDelegate rows for the message list: every get() takes the lifecycle owner
 * of the fragment's view from FragmentModule and a Provider of ClientUploadItem, and wraps a new
 * delegate as FragmentDelegate of FragmentViewState.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.gamma.two.ClientUploadItem
import app.viewmodel.state.group.gamma.two.ClientUploadDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideClientUploadDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<ClientUploadItem>
) : Factory<FragmentDelegate<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  /**
   * Nothing is cached, so each call returns a distinct delegate.
   */
  override fun get(): FragmentDelegate<FragmentViewState> {
    // viewLifecycleOwner throws IllegalStateException when the fragment currently has no view.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The delegate receives the provider, not a resolved instance.
    return Preconditions.checkNotNullFromProvides(
        ClientUploadDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
