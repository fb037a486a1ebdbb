/*
 * Builds a ProfileRepositoryImpl from a Schedulers and a ChatStorage, each pulled from its
 * Provider only when get() runs, so every call yields a new repository.
 */
package app.data.repository.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;
import app.sdk.storage.ChatStorage;

public final class ProfileRepositoryImplFactory implements Factory {
    /**
     * Resolved on each get(), so whether repositories share one Schedulers depends on how this
     * provider is scoped.
     */
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ChatStorage> storageProvider;

    @Override
    public Object get() {
        return new ProfileRepositoryImpl(this.schedulersProvider.get(), this.storageProvider.get());
    }

    public ProfileRepositoryImplFactory(Provider<Schedulers> schedulersProvider, Provider<ChatStorage> storageProvider) {
        this.schedulersProvider = schedulersProvider;
        this.storageProvider = storageProvider;
    }
}
