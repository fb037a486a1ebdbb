package app.chat.agents;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;
import com.fensanix.sdk.db.SdkDb;

public final class AgentRepository2Factory implements Factory {
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<SdkDb> databaseProvider;

    @Override
    public Object get() {
        return new AgentRepository2(this.schedulersProvider.get(), this.databaseProvider.get());
    }

    public AgentRepository2Factory(Provider<Schedulers> schedulersProvider, Provider<SdkDb> databaseProvider) {
        this.schedulersProvider = schedulersProvider;
        this.databaseProvider = databaseProvider;
    }
}
