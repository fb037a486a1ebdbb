/*
 * Dagger factory that creates a new AgentAddHandler on every get(), giving it the AgentRepository
 * its provider returns at that call.
 */
package app.socket.dispatch.handlers;

import app.chat.agents.AgentRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AgentAddHandlerFactory implements Factory {
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        return new AgentAddHandler(this.agentRepositoryProvider.get());
    }

    public AgentAddHandlerFactory(Provider<AgentRepository> agentRepositoryProvider) {
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
