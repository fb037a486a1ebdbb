/*
 * Supplies the Retrofit CallAdapter.Factory by resolving Schedulers and Resource.Loader from their
 * providers and passing them to NetworkModule.provideCallAdapterFactory, which wraps them in a
 * LiveDataCallAdapterFactory. Each get() resolves both providers afresh and rejects a null result.
 */
package app.di.module;

import app.resource.Resource;
import app.schedulers.Schedulers;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.CallAdapter;

public final class NetworkModuleProvideCallAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  public final NetworkModule module;
  public final Provider<Schedulers> schedulersProvider;
  public final Provider<Resource.Loader> loaderProvider;

  public NetworkModuleProvideCallAdapterFactoryFactory(NetworkModule module, Provider<Schedulers> schedulersProvider, Provider<Resource.Loader> loaderProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public CallAdapter.Factory get() {
    return Preconditions.checkNotNullFromProvides(module.provideCallAdapterFactory(schedulersProvider.get(), loaderProvider.get()));
  }
}
