/*
 * Dagger factory that builds a fresh AgentPhotoHandler on each get(), around the AgentRepository
 * its provider yields at that moment.
 */
package app.socket.dispatch.handlers;

import app.chat.agents.AgentRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AgentPhotoHandlerFactory implements Factory {
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        return new AgentPhotoHandler(this.agentRepositoryProvider.get());
    }

    public AgentPhotoHandlerFactory(Provider<AgentRepository> agentRepositoryProvider) {
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
