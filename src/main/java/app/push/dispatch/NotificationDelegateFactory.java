/*
 * Dagger factory that builds a new NotificationDelegate on each get(), using the SdkContext its
 * provider returns.
 */
package app.push.dispatch;

import app.sdk.SdkContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationDelegateFactory implements Factory {
    public final Provider<SdkContext> contextProvider;

    @Override
    public Object get() {
        return new NotificationDelegate(this.contextProvider.get());
    }

    public NotificationDelegateFactory(Provider<SdkContext> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
