/*
 * Dagger Factory that, on every get, resolves the SDK context and chat storage providers and
 * passes them, in that order, to a new SocketUrlProvider.
 */
package app.socket.url;

import app.sdk.SdkContext;
import app.sdk.storage.ChatStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SocketUrlProviderFactory implements Factory {
    public final Provider<SdkContext> sdkContextProvider;
    public final Provider<ChatStorage> storageProvider;

    @Override
    public Object get() {
        return new SocketUrlProvider(this.sdkContextProvider.get(), this.storageProvider.get());
    }

    public SocketUrlProviderFactory(Provider<SdkContext> sdkContextProvider, Provider<ChatStorage> storageProvider) {
        this.sdkContextProvider = sdkContextProvider;
        this.storageProvider = storageProvider;
    }
}
