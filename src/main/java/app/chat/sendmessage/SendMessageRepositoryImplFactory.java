/*
 * Dagger factory for SendMessageRepositoryImpl that resolves the schedulers and the profile
 * repository on each get().
 */
package app.chat.sendmessage;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.profile.ProfileRepository;
import app.schedulers.Schedulers;

public final class SendMessageRepositoryImplFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;

    @Override
    public Object get() {
        // The ProfileRepository passed here supplies the clientId set as the sender of every
        // confirmed message, so each new repository uses whatever profile instance its provider
        // returns.
        return new SendMessageRepositoryImpl(this.schedulersProvider.get(), this.profileRepositoryProvider.get());
    }

    public SendMessageRepositoryImplFactory(Provider<Schedulers> schedulersProvider, Provider<ProfileRepository> profileRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }
}
