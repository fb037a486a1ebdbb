/*
 * Supplies Resource.Loader: get() resolves Moshi and passes it to
 * NetworkModule.provideResourceLoader, whose result provideCallAdapterFactory later takes as a
 * parameter; the result is null-checked.
 */
package app.di.module;

import app.resource.Resource;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkModuleProvideResourceLoaderFactory implements Factory<Resource.Loader> {
  public final NetworkModule module;
  public final Provider<Moshi> moshiProvider;

  public NetworkModuleProvideResourceLoaderFactory(NetworkModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Resource.Loader get() {
    return Preconditions.checkNotNullFromProvides(module.provideResourceLoader(moshiProvider.get()));
  }
}
