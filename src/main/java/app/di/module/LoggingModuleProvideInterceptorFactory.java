/*
 * Dagger factory that builds an OkHttp HttpLoggingInterceptor with the module's fixed level and
 * returns it as a plain Interceptor.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast"
})
public final class LoggingModuleProvideInterceptorFactory implements Factory<Interceptor> {
  public final LoggingModule module;

  public LoggingModuleProvideInterceptorFactory(LoggingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Logging level is fixed by LoggingModule.level
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    // With the level at NONE, requests and responses pass through this interceptor without being
    // logged.
    interceptor.level(LoggingModule.level);
    // A new interceptor is built on every get call. The non-null check would throw
    // NullPointerException, but a freshly built object is never null.
    return Preconditions.checkNotNullFromProvides(interceptor);
  }
}
