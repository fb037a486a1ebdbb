/*
 * Lets the injection graph build ClientUploadItem. As a dagger.internal.Factory it is a Provider,
 * so it can back the client photo delegate's provider.
 */
package app.viewmodel.state.group.gamma.two;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new ClientUploadItem on each get() call and reads the AgentRepository provider each
 * time.
 */
public final class ClientUploadItemFactory implements Factory {
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new ClientUploadItem(agentRepository);
    }

    /**
     * Only stores the provider; the first fetch happens in get().
     */
    public ClientUploadItemFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
