/*
 * Routes Moshi requests to MoshiModule.provideMoshi, so each get() yields a new default Moshi; a
 * null would throw.
 */
package app.di.module;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MoshiModuleProvideMoshiFactory implements Factory<Moshi> {
  public final MoshiModule module;

  public MoshiModuleProvideMoshiFactory(MoshiModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return Preconditions.checkNotNullFromProvides(module.provideMoshi());
  }
}
