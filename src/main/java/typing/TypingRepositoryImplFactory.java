/*
 * Dagger factory; each get builds a separate TypingRepositoryImpl with its own map and state,
 * using Schedulers from the provider.
 */
package typing;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class TypingRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new TypingRepositoryImpl(this.schedulersProvider.get());
    }

    public TypingRepositoryImplFactory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
