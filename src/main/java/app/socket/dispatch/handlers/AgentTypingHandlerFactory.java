/*
 * Dagger factory that creates a new AgentTypingHandler on each get(), handing it the
 * TypingRepository its provider returns at that call.
 */
package app.socket.dispatch.handlers;

import dagger.internal.Factory;
import javax.inject.Provider;
import typing.TypingRepository;

public final class AgentTypingHandlerFactory implements Factory {
    public final Provider<TypingRepository> typingRepositoryProvider;

    @Override
    public Object get() {
        return new AgentTypingHandler(this.typingRepositoryProvider.get());
    }

    public AgentTypingHandlerFactory(Provider<TypingRepository> typingRepositoryProvider) {
        this.typingRepositoryProvider = typingRepositoryProvider;
    }
}
