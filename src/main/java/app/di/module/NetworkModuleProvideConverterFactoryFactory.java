/*
 * Supplies the Moshi-backed Converter.Factory: get() resolves Moshi, hands it to
 * NetworkModule.provideConverterFactory and checks the result for null, producing a new factory
 * each time.
 */
package app.di.module;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Converter;

public final class NetworkModuleProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  public final NetworkModule module;
  public final Provider<Moshi> moshiProvider;

  public NetworkModuleProvideConverterFactoryFactory(NetworkModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Converter.Factory get() {
    return Preconditions.checkNotNullFromProvides(module.provideConverterFactory(moshiProvider.get()));
  }
}
