/*
 * Supplies UploadingFileDelegate for UploadingFileViewModel rows, built from the lifecycle owner
 * of FragmentModule's fragment view and a Provider of UploadingFileViewModel. Each get() makes a
 * new delegate, typed as FragmentDelegate of FragmentViewState.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.epsilon.one.UploadingFileDelegate
import app.viewmodel.state.group.epsilon.one.UploadingFileViewModel
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideUploadingFileDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<UploadingFileViewModel>
) : Factory<FragmentDelegate<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  /**
   * The owner is read per call, and this factory never rebinds a delegate it already returned to a
   * later view.
   */
  override fun get(): FragmentDelegate<FragmentViewState> {
    // Throws IllegalStateException if called before the fragment's view is created or after it is
    // destroyed.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The delegate receives the provider itself, not a resolved instance.
    return Preconditions.checkNotNullFromProvides(
        UploadingFileDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
