package recycler.fallback;

import dagger.internal.Factory;

public final class FallbackAdapterFactory implements Factory {
    @Override
    public Object get() {
        return new FallbackAdapter();
    }

    public static final class Holder {
        public static final FallbackAdapterFactory instance = new FallbackAdapterFactory();
    }
}
