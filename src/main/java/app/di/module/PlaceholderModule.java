/*
 * Declares an empty Dagger module with no bindings and no included modules.
 */
package app.di.module;

import dagger.Module;

@Module
public final class PlaceholderModule {
}
