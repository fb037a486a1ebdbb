/*
 * Dagger factory for PaginationRepositoryImpl; each get() starts a new instance with a fresh
 * PaginationState.
 */
package app.data.repository.pagination;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class PaginationRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new PaginationRepositoryImpl(this.schedulersProvider.get());
    }

    public PaginationRepositoryImplFactory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
