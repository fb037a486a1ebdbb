/*
 * Dagger factory that returns a new ReconnectStrategy with its own attempt count on every get();
 * Holder keeps one shared factory.
 */
package app.socket.reconnect;

import dagger.internal.Factory;

public final class ReconnectStrategyFactory implements Factory {
    @Override
    public Object get() {
        return new ReconnectStrategy();
    }

    public static final class Holder {
        public static final ReconnectStrategyFactory instance = new ReconnectStrategyFactory();
    }
}
