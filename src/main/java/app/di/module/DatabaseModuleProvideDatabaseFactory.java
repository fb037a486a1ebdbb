/*
 * Supplies SdkDb, the Room database, built on the context taken from the SdkContext provider.
 */
package app.di.module;

import androidx.room.Room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.sdk.SdkContext;
import com.fensanix.sdk.db.SdkDb;

public final class DatabaseModuleProvideDatabaseFactory implements Factory<SdkDb> {
  public final DatabaseModule module;
  public final Provider<SdkContext> sdkContextProvider;

  public DatabaseModuleProvideDatabaseFactory(DatabaseModule module, Provider<SdkContext> sdkContextProvider) {
    this.module = module;
    this.sdkContextProvider = sdkContextProvider;
  }

  @Override
  public SdkDb get() {
    // Every call builds a new database object over the same file name; Room opens that file lazily
    // on first access, not in build().
    return Preconditions.checkNotNullFromProvides(
        Room.databaseBuilder(sdkContextProvider.get().getAppContext(), SdkDb.class, "jivo_sdk.db").build());
  }
}
