package app.chat.sendmessage;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.profile.ProfileRepository;
import app.schedulers.Schedulers;

public final class SendMessageStoreFactory implements Factory {
    public final Provider<Schedulers> schedulersProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;

    @Override
    public Object get() {
        return new SendMessageStore(this.schedulersProvider.get(), this.profileRepositoryProvider.get());
    }

    public SendMessageStoreFactory(Provider<Schedulers> schedulersProvider, Provider<ProfileRepository> profileRepositoryProvider) {
        this.schedulersProvider = schedulersProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }
}
