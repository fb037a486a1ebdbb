/*
 * Factory with no dependencies that returns a new repository on each get(); Holder creates one
 * shared factory lazily on first access.
 */
package app.chat.connection;

import dagger.internal.Factory;

public final class ConnectionStateRepositoryImplFactory implements Factory {
    @Override
    public Object get() {
        return new ConnectionStateRepositoryImpl();
    }

    public static final class Holder {
        public static final ConnectionStateRepositoryImplFactory instance = new ConnectionStateRepositoryImplFactory();
    }
}
