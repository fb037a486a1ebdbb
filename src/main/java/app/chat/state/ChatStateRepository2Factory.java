package app.chat.state;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class ChatStateRepository2Factory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new ChatStateRepository2(this.schedulersProvider.get());
    }

    public ChatStateRepository2Factory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
