/*
 * Creates AgentUploadDelegate instances for the message list, pairing the lifecycle owner of
 * FragmentModule's fragment view with a Provider of AgentUploadItem. The result is typed as the
 * common FragmentDelegate of FragmentViewState so it can sit beside the other row delegates.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.gamma.one.AgentUploadItem
import app.viewmodel.state.group.gamma.one.AgentUploadDelegate
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class FragmentModuleProvideAgentUploadDelegateFactory(
  module: FragmentModule,
  val viewModelProvider: Provider<AgentUploadItem>
) : Factory<FragmentDelegate<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): FragmentDelegate<FragmentViewState> {
    // Fails with IllegalStateException unless called between onCreateView and onDestroyView.
    val viewLifecycleOwner = module.fragment.viewLifecycleOwner
    // The delegate gets the provider itself and resolves items later.
    return Preconditions.checkNotNullFromProvides(
        AgentUploadDelegate(viewLifecycleOwner, viewModelProvider))
  }
}
