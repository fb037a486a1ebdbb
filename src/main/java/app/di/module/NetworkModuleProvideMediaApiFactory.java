/*
 * Supplies MediaApi by resolving Retrofit and calling NetworkModule.provideMediaApi, so its calls
 * use the same client, converter and adapter setup as the other APIs; a new proxy per get().
 */
package app.di.module;

import app.api.MediaApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModuleProvideMediaApiFactory implements Factory<MediaApi> {
  public final NetworkModule module;
  public final Provider<Retrofit> retrofitProvider;

  public NetworkModuleProvideMediaApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaApi get() {
    return Preconditions.checkNotNullFromProvides(module.provideMediaApi(retrofitProvider.get()));
  }
}
