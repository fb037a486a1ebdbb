package app.chat.connection;

import dagger.internal.Factory;

public final class ConnectionStateRepository2Factory implements Factory {
    @Override
    public Object get() {
        return new ConnectionStateRepository2();
    }

    public static final class Holder {
        public static final ConnectionStateRepository2Factory instance = new ConnectionStateRepository2Factory();
    }
}
