/*
 * Supplies an OkHttp Interceptor: get() resolves ChatStorage and asks NetworkModule for a
 * HostInterceptor built from it and the module's base URL, throwing if the result is null.
 */
package app.di.module;

import app.sdk.storage.ChatStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class NetworkModuleProvideHostInterceptorFactory implements Factory<Interceptor> {
  public final NetworkModule module;
  public final Provider<ChatStorage> storageProvider;

  public NetworkModuleProvideHostInterceptorFactory(NetworkModule module, Provider<ChatStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNullFromProvides(module.provideHostInterceptor(storageProvider.get()));
  }
}
