/*
 * Builds UploadingImageDelegate from the fragment's view lifecycle owner and a Provider of
 * AttachmentViewModel, returning a new FragmentDelegate of FragmentViewState on each get(); the
 * value is checked for null before it reaches the graph.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.epsilon.two.AttachmentViewModel
import app.viewmodel.state.group.epsilon.two.UploadingImageDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideUploadingImageDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<AttachmentViewModel>
) : Factory<FragmentDelegate<FragmentViewState>> {
  /**
   * Holds the fragment whose viewLifecycleOwner is read on every call.
   */
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): FragmentDelegate<FragmentViewState> {
    // viewLifecycleOwner throws IllegalStateException unless the fragment currently has a created
    // view.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The provider is handed over unresolved, so the delegate resolves it later.
    return Preconditions.checkNotNullFromProvides(
        UploadingImageDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
