/*
 * Dagger factory that creates a new LogRepository on each get(), from the Schedulers its provider
 * returns at that call.
 */
package app.logs;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class LogRepositoryFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new LogRepository(this.schedulersProvider.get());
    }

    public LogRepositoryFactory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
