/*
 * Dagger factory that builds a new AgentUpdateHandler on every get(), passing in the
 * AgentRepository its provider supplies at that moment.
 */
package app.socket.dispatch.handlers;

import app.chat.agents.AgentRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AgentUpdateHandlerFactory implements Factory {
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        return new AgentUpdateHandler(this.agentRepositoryProvider.get());
    }

    public AgentUpdateHandlerFactory(Provider<AgentRepository> agentRepositoryProvider) {
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
