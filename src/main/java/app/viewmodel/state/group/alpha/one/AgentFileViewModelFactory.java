/*
 * Lets the injection graph build AgentFileViewModel. A dagger.internal.Factory is a Provider, so
 * this class can stand behind the delegate's provider of view models.
 */
package app.viewmodel.state.group.alpha.one;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;

/**
 * Creates a new AgentFileViewModel on each get() call and reads the AgentRepository provider each
 * time.
 */
public final class AgentFileViewModelFactory implements Factory {
    /**
     * Must be non-null, because get() calls it with no check.
     */
    public final Provider<AgentRepository> stateProvider;

    @Override
    public Object get() {
        AgentRepository agentRepository = this.stateProvider.get();
        return new AgentFileViewModel(agentRepository);
    }

    public AgentFileViewModelFactory(Provider<AgentRepository> stateProvider) {
        this.stateProvider = stateProvider;
    }
}
