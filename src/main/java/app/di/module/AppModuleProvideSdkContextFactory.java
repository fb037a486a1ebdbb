/*
 * Exposes AppModule's SdkContext to the graph, so anything asking for SdkContext gets the instance
 * the module was created with; the suppressed warnings cover raw, unchecked and Kotlin-internal
 * uses.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.sdk.SdkContext;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast"
})
public final class AppModuleProvideSdkContextFactory implements Factory<SdkContext> {
  public final AppModule module;

  public AppModuleProvideSdkContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SdkContext get() {
    // Returns the module's stored SdkContext, the same instance on every call. A null field fails
    // here.
    return Preconditions.checkNotNullFromProvides(module.sdkContext);
  }
}
