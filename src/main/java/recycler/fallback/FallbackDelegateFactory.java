/*
 * Dagger factory that builds a new FallbackDelegate on each get; Holder keeps one shared factory.
 */
package recycler.fallback;

import dagger.internal.Factory;

public final class FallbackDelegateFactory implements Factory {
    @Override
    public Object get() {
        return new FallbackDelegate();
    }

    public static final class Holder {
        public static final FallbackDelegateFactory instance = new FallbackDelegateFactory();
    }
}
