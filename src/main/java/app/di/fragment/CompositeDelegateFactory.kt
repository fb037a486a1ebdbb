/*
 * Dagger factory that builds a new diff adapter on each get call and registers every fragment
 * delegate from the injected set.
 */
package app.di.fragment

import recycler.FragmentDelegate
import app.diff.DiffAdapter
import app.viewmodel.state.FragmentViewState
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

class CompositeDelegateFactory(
  module: FragmentModule,
  val delegatesProvider: Provider<Set<FragmentDelegate<FragmentViewState>>>
) : Factory<DiffAdapter<FragmentViewState>> {
  val module: FragmentModule

  init {
    this.module = module
  }

  override fun get(): DiffAdapter<FragmentViewState> {
    // The set is fetched on every call, so each adapter gets whatever the provider returns at that
    // time.
    val delegates = delegatesProvider.get()
    val adapter = DiffAdapter<FragmentViewState>()
    // Register every bound fragment delegate with the adapter.
    for (delegate in delegates) {
      adapter.delegatesManager.addDelegate(delegate)
    }
    // The adapter is constructed just above, so this null check always passes.
    return Preconditions.checkNotNullFromProvides(adapter)
  }
}
