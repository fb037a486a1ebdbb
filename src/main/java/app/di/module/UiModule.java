/*
 * Declares a Dagger module whose only content is an included nested module, which is empty too.
 */
package app.di.module;

import dagger.Module;

@Module(
        includes = {
                UiModule.UiBindingsModule.class
        }
)
public final class UiModule {
    @Module
    public interface UiBindingsModule {
    }
}
