/*
 * Supplies OkHttpClient by resolving the interceptor set and passing it to
 * NetworkModule.provideOkHttpClient; each get() builds a separate client, and a fresh
 * OkHttpClient.Builder brings its own connection pool and dispatcher.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModuleProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;
  public final Provider<Set<Interceptor>> interceptorsProvider;

  public NetworkModuleProvideOkHttpClientFactory(NetworkModule module, Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(interceptorsProvider.get()));
  }
}
