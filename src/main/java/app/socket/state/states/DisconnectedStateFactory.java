/*
 * Dagger Factory for DisconnectedState. It keeps four providers and, on every get, resolves them
 * in constructor order into a new state object. It needs no storage or agent repository, matching
 * the four-argument constructor.
 */
package app.socket.state.states;

import app.chat.connection.ConnectionStateRepository;
import app.socket.reconnect.ReconnectStrategy;
import app.socket.state.StateContext;
import com.fensanix.sdk.socket.JivoWebSocketService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DisconnectedStateFactory implements Factory {
    public final Provider<StateContext> stateContextProvider;
    public final Provider<JivoWebSocketService> serviceProvider;
    public final Provider<ReconnectStrategy> reconnectStrategyProvider;
    public final Provider<ConnectionStateRepository> connectionStateRepositoryProvider;

    @Override
    public Object get() {
        // nextDelay is read from whatever strategy this provider returns. The delays only restart
        // after a connection when this is the same instance that ConnectingState resets.
        return new DisconnectedState(this.stateContextProvider.get(), this.serviceProvider.get(), this.reconnectStrategyProvider.get(), this.connectionStateRepositoryProvider.get());
    }

    public DisconnectedStateFactory(Provider<StateContext> stateContextProvider, Provider<JivoWebSocketService> serviceProvider, Provider<ReconnectStrategy> reconnectStrategyProvider, Provider<ConnectionStateRepository> connectionStateRepositoryProvider) {
        this.stateContextProvider = stateContextProvider;
        this.serviceProvider = serviceProvider;
        this.reconnectStrategyProvider = reconnectStrategyProvider;
        this.connectionStateRepositoryProvider = connectionStateRepositoryProvider;
    }
}
