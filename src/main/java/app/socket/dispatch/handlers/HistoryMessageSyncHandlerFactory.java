/*
 * Dagger factory for HistoryMessageSyncHandler, which depends on both the history and the
 * send-message repositories. Each get() builds a new handler.
 */
package app.socket.dispatch.handlers;

import app.chat.history.HistoryRepository;
import app.chat.sendmessage.SendMessageRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryMessageSyncHandlerFactory implements Factory {
    public final Provider<HistoryRepository> historyRepositoryProvider;
    public final Provider<SendMessageRepository> sendMessageRepositoryProvider;

    @Override
    public Object get() {
        // Arguments follow the constructor order, history first and then send-message, and both
        // providers are resolved on every call.
        return new HistoryMessageSyncHandler(this.historyRepositoryProvider.get(), this.sendMessageRepositoryProvider.get());
    }

    public HistoryMessageSyncHandlerFactory(Provider<HistoryRepository> historyRepositoryProvider, Provider<SendMessageRepository> sendMessageRepositoryProvider) {
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.sendMessageRepositoryProvider = sendMessageRepositoryProvider;
    }
}
