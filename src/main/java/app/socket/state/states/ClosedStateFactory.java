/*
 * Dagger factory that creates a new ClosedState on every get(), from a state context and the web
 * socket service. Both providers are resolved on each call, so every call gives a separate
 * ClosedState whose enter disconnects again.
 */
package app.socket.state.states;

import app.socket.state.StateContext;
import com.fensanix.sdk.socket.JivoWebSocketService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClosedStateFactory implements Factory {
    public final Provider<StateContext> stateContextProvider;
    public final Provider<JivoWebSocketService> serviceProvider;

    @Override
    public Object get() {
        return new ClosedState(this.stateContextProvider.get(), this.serviceProvider.get());
    }

    public ClosedStateFactory(Provider<StateContext> stateContextProvider, Provider<JivoWebSocketService> serviceProvider) {
        this.stateContextProvider = stateContextProvider;
        this.serviceProvider = serviceProvider;
    }
}
