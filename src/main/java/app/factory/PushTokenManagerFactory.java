/*
 * Assembles a PushTokenManager from five providers: SdkContext, Schedulers, ChatStorage, DeviceApi
 * and ProfileRepository. Every dependency is resolved at get() time, so none must exist when the
 * factory is made, and get() returns Object because the class implements the raw Factory type.
 */
package app.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.api.DeviceApi;
import app.profile.ProfileRepository;
import app.schedulers.Schedulers;
import app.sdk.SdkContext;
import app.sdk.storage.ChatStorage;

/**
 * Builds a new PushTokenManager on every get() call; nothing is cached here.
 */
public final class PushTokenManagerFactory implements Factory {
    public final Provider<SdkContext> sdkContextProvider;
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ChatStorage> chatStorageProvider;
    public final Provider<DeviceApi> deviceApiProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;

    @Override
    public Object get() {
        // Providers are read in the order of the PushTokenManager constructor arguments.
        SdkContext sdkContext = this.sdkContextProvider.get();
        Schedulers schedulers = this.schedulersProvider.get();
        ChatStorage chatStorage = this.chatStorageProvider.get();
        DeviceApi deviceApi = this.deviceApiProvider.get();
        ProfileRepository profileRepository = this.profileRepositoryProvider.get();
        // Arguments must follow PushTokenManager's constructor order; every type differs, so a
        // mix-up fails to compile instead of binding the wrong value.
        return new PushTokenManager(sdkContext, schedulers, chatStorage, deviceApi, profileRepository);
    }

    /**
     * Takes providers rather than instances, so building this factory constructs none of its
     * dependencies.
     */
    public PushTokenManagerFactory(Provider<SdkContext> sdkContextProvider, Provider<Schedulers> schedulersProvider, Provider<ChatStorage> chatStorageProvider, Provider<DeviceApi> deviceApiProvider, Provider<ProfileRepository> profileRepositoryProvider) {
        this.sdkContextProvider = sdkContextProvider;
        this.schedulersProvider = schedulersProvider;
        this.chatStorageProvider = chatStorageProvider;
        this.deviceApiProvider = deviceApiProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }
}
