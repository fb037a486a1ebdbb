/*
 * Dagger factory for the upload repository; each get builds a new UploadFilesRepositoryImpl from
 * SdkContext, Schedulers, MediaApi and ChatStorage, each taken from its provider at that moment.
 */
package upload;

import app.api.MediaApi;
import app.schedulers.Schedulers;
import app.sdk.SdkContext;
import app.sdk.storage.ChatStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadFilesRepositoryImplFactory implements Factory {
    public final Provider<SdkContext> sdkContextProvider;
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<MediaApi> apiProvider;
    public final Provider<ChatStorage> storageProvider;

    @Override
    public Object get() {
        // Arguments follow the constructor's order; each call makes a new instance, so two gets
        // give two repositories with separate upload state.
        return new UploadFilesRepositoryImpl(this.sdkContextProvider.get(), this.schedulersProvider.get(), this.apiProvider.get(), this.storageProvider.get());
    }

    public UploadFilesRepositoryImplFactory(Provider<SdkContext> sdkContextProvider, Provider<Schedulers> schedulersProvider, Provider<MediaApi> apiProvider, Provider<ChatStorage> storageProvider) {
        this.sdkContextProvider = sdkContextProvider;
        this.schedulersProvider = schedulersProvider;
        this.apiProvider = apiProvider;
        this.storageProvider = storageProvider;
    }
}
