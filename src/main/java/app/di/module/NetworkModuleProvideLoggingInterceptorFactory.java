package app.di.module;

import app.sdk.storage.ChatStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class NetworkModuleProvideLoggingInterceptorFactory implements Factory<Interceptor> {
  public final NetworkModule module;
  public final Provider<ChatStorage> storageProvider;

  public NetworkModuleProvideLoggingInterceptorFactory(NetworkModule module, Provider<ChatStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor(storageProvider.get()));
  }
}
