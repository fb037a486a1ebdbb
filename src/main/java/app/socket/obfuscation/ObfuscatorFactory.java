/*
 * Dagger factory that returns a new instance on every get(); Holder keeps one shared factory.
 */
package app.socket.obfuscation;

import dagger.internal.Factory;

public final class ObfuscatorFactory implements Factory {
    @Override
    public Object get() {
        return new Obfuscator();
    }

    public static final class Holder {
        public static final ObfuscatorFactory instance = new ObfuscatorFactory();
    }
}
