/*
 * Dagger factory that builds a new RemoteMessageHandler on each get, taking Moshi and PushHandler
 * from their providers at that moment, so any sharing of instances comes from the providers and
 * not from this class.
 */
package com.fensanix.sdk.push;

import app.push.dispatch.PushHandler;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteMessageHandlerFactory implements Factory {
    public final Provider<Moshi> parserProvider;
    public final Provider<PushHandler> handlerProvider;

    @Override
    public Object get() {
        return new RemoteMessageHandler(this.parserProvider.get(), this.handlerProvider.get());
    }

    public RemoteMessageHandlerFactory(Provider<Moshi> parserProvider, Provider<PushHandler> handlerProvider) {
        this.parserProvider = parserProvider;
        this.handlerProvider = handlerProvider;
    }
}
