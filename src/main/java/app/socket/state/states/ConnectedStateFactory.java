/*
 * Dagger Factory for ConnectedState. It keeps one Provider for each constructor argument, and each
 * get call asks every provider for a value and passes the values to a new ConnectedState. The
 * factory stores no instance, so every get builds a separate state object. Whether the arguments
 * are shared between states depends only on the providers it was given.
 */
package app.socket.state.states;

import app.chat.agents.AgentRepository;
import app.chat.connection.ConnectionStateRepository;
import app.sdk.storage.ChatStorage;
import app.socket.state.StateContext;
import com.fensanix.sdk.socket.JivoWebSocketService;
import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConnectedStateFactory implements Factory {
    public final Provider<StateContext> stateContextProvider;
    public final Provider<JivoWebSocketService> serviceProvider;
    public final Provider<ChatStorage> storageProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<ConnectionStateRepository> connectionStateRepositoryProvider;
    public final Provider<AgentRepository> agentRepositoryProvider;

    @Override
    public Object get() {
        // Values are taken in the constructor's order. A provider that builds a new object on each
        // call therefore gives each state its own dependency.
        return new ConnectedState(this.stateContextProvider.get(), this.serviceProvider.get(), this.storageProvider.get(), this.moshiProvider.get(), this.connectionStateRepositoryProvider.get(), this.agentRepositoryProvider.get());
    }

    public ConnectedStateFactory(Provider<StateContext> stateContextProvider, Provider<JivoWebSocketService> serviceProvider, Provider<ChatStorage> storageProvider, Provider<Moshi> moshiProvider, Provider<ConnectionStateRepository> connectionStateRepositoryProvider, Provider<AgentRepository> agentRepositoryProvider) {
        this.stateContextProvider = stateContextProvider;
        this.serviceProvider = serviceProvider;
        this.storageProvider = storageProvider;
        this.moshiProvider = moshiProvider;
        this.connectionStateRepositoryProvider = connectionStateRepositoryProvider;
        this.agentRepositoryProvider = agentRepositoryProvider;
    }
}
