/*
 * Dagger factory for HistoryRepositoryImpl that takes schedulers and chat storage from its
 * providers at get() time.
 */
package app.chat.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;
import app.sdk.storage.ChatStorage;

public final class HistoryRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ChatStorage> storageProvider;

    @Override
    public Object get() {
        // Each call makes a new repository with an empty message cache, seeded only with the read
        // timestamp taken from storage.
        return new HistoryRepositoryImpl(this.schedulersProvider.get(), this.storageProvider.get());
    }

    public HistoryRepositoryImplFactory(Provider<Schedulers> schedulersProvider, Provider<ChatStorage> storageProvider) {
        this.schedulersProvider = schedulersProvider;
        this.storageProvider = storageProvider;
    }
}
