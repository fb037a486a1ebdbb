/*
 * Dagger factory for ChatStateRepositoryImpl; each get() builds a new instance, so two calls give
 * two independent visibility flags.
 */
package app.chat.state;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class ChatStateRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new ChatStateRepositoryImpl(this.schedulersProvider.get());
    }

    public ChatStateRepositoryImplFactory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
