/*
 * Lets the injection graph build AgentUploadItem. A dagger.internal.Factory is a Provider, so this
 * can back the agent photo delegate's provider.
 */
package app.viewmodel.state.group.gamma.one;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new AgentUploadItem on each get() call and reads the AgentRepository provider each
 * time.
 */
public final class AgentUploadItemFactory implements Factory {
    /**
     * Must be non-null; get() calls it without a check.
     */
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new AgentUploadItem(agentRepository);
    }

    public AgentUploadItemFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
