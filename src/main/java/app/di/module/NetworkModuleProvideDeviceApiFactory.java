/*
 * Supplies DeviceApi from the Retrofit the provider returns, via NetworkModule.provideDeviceApi;
 * every get() creates another proxy over that Retrofit and fails if the result is null.
 */
package app.di.module;

import app.api.DeviceApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class NetworkModuleProvideDeviceApiFactory implements Factory<DeviceApi> {
  public final NetworkModule module;
  public final Provider<Retrofit> retrofitProvider;

  public NetworkModuleProvideDeviceApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DeviceApi get() {
    return Preconditions.checkNotNullFromProvides(module.provideDeviceApi(retrofitProvider.get()));
  }
}
