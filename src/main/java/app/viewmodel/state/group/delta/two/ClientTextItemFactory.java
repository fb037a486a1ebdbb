/*
 * Lets the injection graph build ClientTextItem. As a dagger.internal.Factory it is a Provider, so
 * it can back the client text delegate's provider.
 */
package app.viewmodel.state.group.delta.two;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new ClientTextItem on each get() call and reads the AgentRepository provider each
 * time.
 */
public final class ClientTextItemFactory implements Factory {
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new ClientTextItem(agentRepository);
    }

    /**
     * Only stores the provider; nothing is fetched before the first get().
     */
    public ClientTextItemFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
