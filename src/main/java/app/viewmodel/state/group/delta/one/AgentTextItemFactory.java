/*
 * Lets the injection graph build AgentTextItem. Being a dagger.internal.Factory, and so a
 * Provider, it can back the agent text delegate's provider.
 */
package app.viewmodel.state.group.delta.one;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new AgentTextItem on each get() call and reads the AgentRepository provider each time.
 */
public final class AgentTextItemFactory implements Factory {
    /**
     * Must be non-null, since get() calls it without a check.
     */
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new AgentTextItem(agentRepository);
    }

    public AgentTextItemFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
