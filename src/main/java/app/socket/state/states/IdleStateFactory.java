/*
 * Dagger Factory that builds IdleState from three providers. On each get call it resolves the
 * state context, the service and the connection state repository and passes them to a new
 * IdleState.
 */
package app.socket.state.states;

import app.chat.connection.ConnectionStateRepository;
import app.socket.state.StateContext;
import com.fensanix.sdk.socket.JivoWebSocketService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IdleStateFactory implements Factory {
    public final Provider<StateContext> stateContextProvider;
    public final Provider<JivoWebSocketService> serviceProvider;
    public final Provider<ConnectionStateRepository> connectionStateRepositoryProvider;

    @Override
    public Object get() {
        // Each call returns a new object, so two get calls give two separate IdleState instances.
        return new IdleState(this.stateContextProvider.get(), this.serviceProvider.get(), this.connectionStateRepositoryProvider.get());
    }

    public IdleStateFactory(Provider<StateContext> stateContextProvider, Provider<JivoWebSocketService> serviceProvider, Provider<ConnectionStateRepository> connectionStateRepositoryProvider) {
        this.stateContextProvider = stateContextProvider;
        this.serviceProvider = serviceProvider;
        this.connectionStateRepositoryProvider = connectionStateRepositoryProvider;
    }
}
