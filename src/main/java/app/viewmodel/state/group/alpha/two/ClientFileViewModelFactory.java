/*
 * Lets the injection graph build ClientFileViewModel. As a dagger.internal.Factory it is also a
 * Provider, so it can back the client file delegate's provider.
 */
package app.viewmodel.state.group.alpha.two;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new ClientFileViewModel on each get() call and reads the AgentRepository provider each
 * time.
 */
public final class ClientFileViewModelFactory implements Factory {
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new ClientFileViewModel(agentRepository);
    }

    /**
     * Only stores the provider: no repository is fetched before the first get().
     */
    public ClientFileViewModelFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
