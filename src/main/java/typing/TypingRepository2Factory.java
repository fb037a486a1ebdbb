package typing;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.schedulers.Schedulers;

public final class TypingRepository2Factory implements Factory {
    public final Provider<Schedulers> schedulersProvider;

    @Override
    public Object get() {
        return new TypingRepository2(this.schedulersProvider.get());
    }

    public TypingRepository2Factory(Provider<Schedulers> schedulersProvider) {
        this.schedulersProvider = schedulersProvider;
    }
}
