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
public final class FeatureFactory implements Factory {
    /**
     * Each field's generic type, not its name, decides which argument it feeds: repositoryProvider
     * supplies the SdkContext.
     */
    public final Provider<SdkContext> repositoryProvider;
    public final Provider<Schedulers> settingsProvider;
    public final Provider<ChatStorage> themeProvider;
    public final Provider<ConfigApi> analyticsProvider;

    @Override
    public Object get() {
        // Providers are read in the order of the SdkSession constructor arguments.
        SdkContext sdkContext = this.repositoryProvider.get();
        Schedulers schedulers = this.settingsProvider.get();
        ChatStorage chatStorage = this.themeProvider.get();
        ConfigApi configApi = this.analyticsProvider.get();
        return new SdkSession(sdkContext, schedulers, chatStorage, configApi);
    }

    public FeatureFactory(Provider<SdkContext> repositoryProvider, Provider<Schedulers> settingsProvider, Provider<ChatStorage> themeProvider, Provider<ConfigApi> analyticsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.themeProvider = themeProvider;
        this.analyticsProvider = analyticsProvider;
    }
}
