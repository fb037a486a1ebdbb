/*
 * Dagger factory that creates a new StorageUrlPathHandler on each get(), handing it the
 * ChatStorage its provider yields.
 */
package app.socket.dispatch.handlers;

import app.sdk.storage.ChatStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StorageUrlPathHandlerFactory implements Factory {
    public final Provider<ChatStorage> storageProvider;

    @Override
    public Object get() {
        return new StorageUrlPathHandler(this.storageProvider.get());
    }

    public StorageUrlPathHandlerFactory(Provider<ChatStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }
}
