/*
 * Stateless module; DatabaseModuleProvideDatabaseFactory keeps a reference to it.
 */
package app.di.module;

import dagger.Module;

@Module
public final class DatabaseModule {
}
