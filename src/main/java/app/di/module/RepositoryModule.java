/*
 * Declares an abstract Dagger module that contributes no bindings to the component.
 */
package app.di.module;

import dagger.Module;

@Module
public abstract class RepositoryModule {
}
