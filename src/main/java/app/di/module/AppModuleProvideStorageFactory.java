/*
 * Supplies ChatStorage built on the context from SdkContext.getAppContext() in AppModule. Since
 * get() constructs a fresh ChatStorage each time, any sharing across the graph relies on how the
 * binding is scoped.
 */
package app.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.sdk.storage.ChatStorage;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava",
        "cast"
})
public final class AppModuleProvideStorageFactory implements Factory<ChatStorage> {
  public final AppModule module;

  public AppModuleProvideStorageFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ChatStorage get() {
    // Each call creates a new ChatStorage from the module's SdkContext context. A null sdkContext
    // throws here.
    return Preconditions.checkNotNullFromProvides(new ChatStorage(module.sdkContext.getAppContext()));
  }
}
