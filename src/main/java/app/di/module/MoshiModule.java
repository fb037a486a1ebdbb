/*
 * Provides a default Moshi; the builder gets no adapters or factories added.
 */
package app.di.module;

import com.squareup.moshi.Moshi;

import dagger.Module;
import dagger.Provides;

/**
 * The hand-written *JsonAdapter classes are found by Moshi itself, so nothing is registered.
 */
@Module
public final class MoshiModule {

    @Provides
    public Moshi provideMoshi() {
        // A new Moshi on every call.
        return new Moshi.Builder().build();
    }
}
