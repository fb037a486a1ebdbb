/*
 * Dagger factory that assembles an SdkSession from four providers. Every get() resolves each
 * provider again, so whether the context, schedulers, storage or API are shared is decided by the
 * providers and not here. The constructor only stores the providers and resolves nothing.
 */
package app.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.api.ConfigApi;
import app.schedulers.Schedulers;
import app.sdk.SdkContext;
import app.sdk.storage.ChatStorage;

/**
 * Builds a new SdkSession on every get() call; nothing is cached here.
 */
public final class SdkSessionFactory implements Factory {
    /**
     * The four fields are read only in get(). A null provider makes the first get() throw a
     * NullPointerException.
     */
    public final Provider<SdkContext> sdkContextProvider;
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ChatStorage> chatStorageProvider;
    public final Provider<ConfigApi> configApiProvider;

    /**
     * Returns Object because the raw Factory type is implemented, but the runtime type is always
     * SdkSession.
     */
    @Override
    public Object get() {
        // Providers are read in the order of the SdkSession constructor arguments.
        SdkContext sdkContext = this.sdkContextProvider.get();
        Schedulers schedulers = this.schedulersProvider.get();
        ChatStorage chatStorage = this.chatStorageProvider.get();
        ConfigApi configApi = this.configApiProvider.get();
        return new SdkSession(sdkContext, schedulers, chatStorage, configApi);
    }

    public SdkSessionFactory(Provider<SdkContext> sdkContextProvider, Provider<Schedulers> schedulersProvider, Provider<ChatStorage> chatStorageProvider, Provider<ConfigApi> configApiProvider) {
        this.sdkContextProvider = sdkContextProvider;
        this.schedulersProvider = schedulersProvider;
        this.chatStorageProvider = chatStorageProvider;
        this.configApiProvider = configApiProvider;
    }
}
