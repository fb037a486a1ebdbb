/*
 * Dagger factory for AgentRepositoryImpl that resolves the schedulers and database from its
 * providers only when get() is called.
 */
package app.chat.agents;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;
import com.fensanix.sdk.db.SdkDb;

public final class AgentRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<SdkDb> databaseProvider;

    @Override
    public Object get() {
        // Each call builds a new repository, and its constructor starts another load of all agent
        // rows.
        return new AgentRepositoryImpl(this.schedulersProvider.get(), this.databaseProvider.get());
    }

    public AgentRepositoryImplFactory(Provider<Schedulers> schedulersProvider, Provider<SdkDb> databaseProvider) {
        this.schedulersProvider = schedulersProvider;
        this.databaseProvider = databaseProvider;
    }
}
