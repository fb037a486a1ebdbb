/*
 * Dagger factory for HistorySyncHandler, which needs history, pagination, push token and message
 * transmitter dependencies. Each get() builds a new handler.
 */
package app.socket.dispatch.handlers;

import app.chat.history.HistoryRepository;
import app.factory.PushTokenManager;
import app.pagination.PaginationRepository;
import app.socket.transmit.MessageTransmitter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistorySyncHandlerFactory implements Factory {
    public final Provider<HistoryRepository> historyRepositoryProvider;
    public final Provider<PaginationRepository> paginationRepositoryProvider;
    /**
     * This provider is handed over unresolved, so no PushTokenManager is created when the handler
     * is built; the handler decides when to call get().
     */
    public final Provider<PushTokenManager> updatePushTokenUseCaseProvider;
    public final Provider<MessageTransmitter> messageTransmitterProvider;

    @Override
    public Object get() {
        // The other three providers are resolved here, in constructor order.
        return new HistorySyncHandler(this.historyRepositoryProvider.get(), this.paginationRepositoryProvider.get(), this.updatePushTokenUseCaseProvider, this.messageTransmitterProvider.get());
    }

    public HistorySyncHandlerFactory(Provider<HistoryRepository> historyRepositoryProvider, Provider<PaginationRepository> paginationRepositoryProvider, Provider<PushTokenManager> updatePushTokenUseCaseProvider, Provider<MessageTransmitter> messageTransmitterProvider) {
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.paginationRepositoryProvider = paginationRepositoryProvider;
        this.updatePushTokenUseCaseProvider = updatePushTokenUseCaseProvider;
        this.messageTransmitterProvider = messageTransmitterProvider;
    }
}
