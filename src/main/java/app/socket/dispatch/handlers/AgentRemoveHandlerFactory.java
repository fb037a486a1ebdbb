/*
 * Dagger factory that returns a new AgentRemoveHandler on every get(), constructed with the
 * AgentRepository its provider currently supplies.
 */
package app.socket.dispatch.handlers;

import app.chat.agents.AgentRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AgentRemoveHandlerFactory implements Factory {
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        return new AgentRemoveHandler(this.agentRepositoryProvider.get());
    }

    public AgentRemoveHandlerFactory(Provider<AgentRepository> agentRepositoryProvider) {
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
