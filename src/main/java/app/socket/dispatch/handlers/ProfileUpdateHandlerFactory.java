/*
 * Dagger factory that builds a new ProfileUpdateHandler on every get(), from the profile
 * repository and the push token provider.
 */
package app.socket.dispatch.handlers;

import app.factory.PushTokenManager;
import app.profile.ProfileRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileUpdateHandlerFactory implements Factory {
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<PushTokenManager> updatePushTokenUseCaseProvider;

    @Override
    public Object get() {
        // The profile repository is resolved now, but the push token provider is passed as it is,
        // which leaves its resolution to the handler.
        return new ProfileUpdateHandler(this.profileRepositoryProvider.get(), this.updatePushTokenUseCaseProvider);
    }

    public ProfileUpdateHandlerFactory(Provider<ProfileRepository> profileRepositoryProvider, Provider<PushTokenManager> updatePushTokenUseCaseProvider) {
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.updatePushTokenUseCaseProvider = updatePushTokenUseCaseProvider;
    }
}
