/*
 * Dagger factory that creates a new HistoryIdHandler on each get(), giving it the
 * HistoryRepository that its provider returns at that call.
 */
package app.socket.dispatch.handlers;

import app.chat.history.HistoryRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryIdHandlerFactory implements Factory {
    public final Provider<HistoryRepository> historyRepositoryProvider;

    @Override
    public Object get() {
        return new HistoryIdHandler(this.historyRepositoryProvider.get());
    }

    public HistoryIdHandlerFactory(Provider<HistoryRepository> historyRepositoryProvider) {
        this.historyRepositoryProvider = historyRepositoryProvider;
    }
}
