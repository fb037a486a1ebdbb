/*
 * Supplies ConfigApi by resolving Retrofit and letting NetworkModule create the interface proxy; a
 * new proxy is made on each get(), and a null return throws.
 */
package app.di.module;

import app.api.ConfigApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModuleProvideConfigApiFactory implements Factory<ConfigApi> {
  public final NetworkModule module;
  public final Provider<Retrofit> retrofitProvider;

  public NetworkModuleProvideConfigApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    return Preconditions.checkNotNullFromProvides(module.provideConfigApi(retrofitProvider.get()));
  }
}
