/*
 * Dagger factory for a Schedulers-typed binding of AppModule. Each get call builds a new
 * LimiterImpl with the argument 3.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.limiter.LimiterImpl;
import app.schedulers.Schedulers;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast"
})
public final class AppModuleProvideLimiterFactory implements Factory<Schedulers> {
  public final AppModule module;

  public AppModuleProvideLimiterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Schedulers get() {
    // Nothing is cached, so every call returns a new instance. The non-null check throws
    // NullPointerException on a null value.
    return Preconditions.checkNotNullFromProvides(new LimiterImpl(3));
  }
}
