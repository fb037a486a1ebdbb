/*
 * Returns a new TransmitterApi on each get. Holder keeps one shared factory, since the factory
 * needs no providers.
 */
package app.socket.transmitter;

import dagger.internal.Factory;

public final class TransmitterApiFactory implements Factory {
    @Override
    public Object get() {
        return new TransmitterApi();
    }

    public static final class Holder {
        public static final TransmitterApiFactory instance = new TransmitterApiFactory();
    }
}
