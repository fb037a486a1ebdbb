/*
 * Dagger factory for a handler with no dependencies; it returns a new handler on every get().
 */
package app.socket.dispatch.handlers;

import dagger.internal.Factory;

public final class UnhandledMessageHandlerFactory implements Factory {
    @Override
    public Object get() {
        return new UnhandledMessageHandler();
    }

    /**
     * Holds one shared factory, which is created when Holder is first loaded.
     */
    public static final class Holder {
        public static final UnhandledMessageHandlerFactory instance = new UnhandledMessageHandlerFactory();
    }
}
