/*
 * Dagger factory that builds a new PushDispatcher on every get(), from the string-keyed map of
 * PushDelegate instances its provider returns.
 */
package app.push.dispatch;

import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class PushDispatcherFactory implements Factory {
    public final Provider<Map<String, PushDelegate>> delegatesProvider;

    @Override
    public Object get() {
        return new PushDispatcher(this.delegatesProvider.get());
    }

    public PushDispatcherFactory(Provider<Map<String, PushDelegate>> delegatesProvider) {
        this.delegatesProvider = delegatesProvider;
    }
}
