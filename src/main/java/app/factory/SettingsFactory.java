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
public final class SettingsFactory implements Factory {
    /**
     * Each field's generic type, not its name, decides the argument: settingsProvider supplies
     * Schedulers, themeProvider ChatStorage and cacheProvider DeviceApi.
     */
    public final Provider<SdkContext> repositoryProvider;
    public final Provider<Schedulers> settingsProvider;
    public final Provider<ChatStorage> themeProvider;
    public final Provider<DeviceApi> cacheProvider;
    public final Provider<ProfileRepository> detailProvider;

    @Override
    public Object get() {
        // Providers are read in the order of the PushTokenManager constructor arguments.
        SdkContext sdkContext = this.repositoryProvider.get();
        Schedulers schedulers = this.settingsProvider.get();
        ChatStorage chatStorage = this.themeProvider.get();
        DeviceApi deviceApi = this.cacheProvider.get();
        ProfileRepository profileRepository = this.detailProvider.get();
        return new PushTokenManager(sdkContext, schedulers, chatStorage, deviceApi, profileRepository);
    }

    public SettingsFactory(Provider<SdkContext> repositoryProvider, Provider<Schedulers> settingsProvider, Provider<ChatStorage> themeProvider, Provider<DeviceApi> cacheProvider, Provider<ProfileRepository> detailProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.themeProvider = themeProvider;
        this.cacheProvider = cacheProvider;
        this.detailProvider = detailProvider;
    }
}
