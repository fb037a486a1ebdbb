/*
 * Dagger Factory that builds ConnectingState. The constructor stores six providers, and get
 * resolves each of them and hands the values, in constructor order, to a new state. The result is
 * returned as Object because Factory is used here without a type argument.
 */
package app.socket.state.states;

import app.chat.agents.AgentRepository;
import app.chat.connection.ConnectionStateRepository;
import app.sdk.storage.ChatStorage;
import app.socket.reconnect.ReconnectStrategy;
import app.socket.state.StateContext;
import com.fensanix.sdk.socket.JivoWebSocketService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectingStateFactory implements Factory {
    public final Provider<StateContext> stateContextProvider;
    public final Provider<JivoWebSocketService> serviceProvider;
    public final Provider<ChatStorage> storageProvider;
    public final Provider<ReconnectStrategy> reconnectStrategyProvider;
    public final Provider<ConnectionStateRepository> connectionStateRepositoryProvider;
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        // The reset done in ConnectingState only affects the delays DisconnectedState reads if
        // this reconnect strategy provider and the one in DisconnectedStateFactory return the same
        // ReconnectStrategy instance.
        return new ConnectingState(this.stateContextProvider.get(), this.serviceProvider.get(), this.storageProvider.get(), this.reconnectStrategyProvider.get(), this.connectionStateRepositoryProvider.get(), this.agentRepositoryProvider.get());
    }

    public ConnectingStateFactory(Provider<StateContext> stateContextProvider, Provider<JivoWebSocketService> serviceProvider, Provider<ChatStorage> storageProvider, Provider<ReconnectStrategy> reconnectStrategyProvider, Provider<ConnectionStateRepository> connectionStateRepositoryProvider, Provider<AgentRepository> agentRepositoryProvider) {
        this.stateContextProvider = stateContextProvider;
        this.serviceProvider = serviceProvider;
        this.storageProvider = storageProvider;
        this.reconnectStrategyProvider = reconnectStrategyProvider;
        this.connectionStateRepositoryProvider = connectionStateRepositoryProvider;
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
