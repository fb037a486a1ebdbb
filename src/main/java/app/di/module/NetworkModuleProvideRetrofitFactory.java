/*
 * Supplies Retrofit by resolving the OkHttpClient, the Converter.Factory and the
 * CallAdapter.Factory, then calling NetworkModule.provideRetrofit with them in that order, which
 * matches its parameter list. Each get() resolves all three again and builds a new Retrofit; a
 * malformed base URL surfaces here as IllegalArgumentException, and a null result as
 * NullPointerException.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class NetworkModuleProvideRetrofitFactory implements Factory<Retrofit> {
  public final NetworkModule module;
  public final Provider<OkHttpClient> clientProvider;
  public final Provider<Converter.Factory> converterFactoryProvider;
  public final Provider<CallAdapter.Factory> callAdapterFactoryProvider;

  public NetworkModuleProvideRetrofitFactory(NetworkModule module, Provider<OkHttpClient> clientProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(clientProvider.get(), converterFactoryProvider.get(), callAdapterFactoryProvider.get()));
  }
}
