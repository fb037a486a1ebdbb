/*
 * Dagger factory for ReceivedMessageHandler, which needs six dependencies: chat state, profile,
 * history, pagination, typing, and the message transmitter. Every get() resolves all six providers
 * and builds a new handler, so sharing follows whatever scoping each provider applies.
 */
package app.socket.dispatch.handlers;

import app.chat.history.HistoryRepository;
import app.chat.state.ChatStateRepository;
import app.pagination.PaginationRepository;
import app.profile.ProfileRepository;
import app.socket.transmit.MessageTransmitter;
import dagger.internal.Factory;
import javax.inject.Provider;
import typing.TypingRepository;

public final class ReceivedMessageHandlerFactory implements Factory {
    public final Provider<ChatStateRepository> chatStateRepositoryProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<HistoryRepository> historyRepositoryProvider;
    public final Provider<PaginationRepository> paginationRepositoryProvider;
    public final Provider<TypingRepository> typingRepositoryProvider;
    public final Provider<MessageTransmitter> messageTransmitterProvider;

    @Override
    public Object get() {
        // Argument order must match the ReceivedMessageHandler constructor. The fields are
        // declared in the same order, chat state first and transmitter last, so a new dependency
        // belongs in the constructor, the fields and this call together.
        return new ReceivedMessageHandler(this.chatStateRepositoryProvider.get(), this.profileRepositoryProvider.get(), this.historyRepositoryProvider.get(), this.paginationRepositoryProvider.get(), this.typingRepositoryProvider.get(), this.messageTransmitterProvider.get());
    }

    /**
     * The constructor only stores the providers; nothing is resolved until get().
     */
    public ReceivedMessageHandlerFactory(Provider<ChatStateRepository> chatStateRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider, Provider<PaginationRepository> paginationRepositoryProvider, Provider<TypingRepository> typingRepositoryProvider, Provider<MessageTransmitter> messageTransmitterProvider) {
        this.chatStateRepositoryProvider = chatStateRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.paginationRepositoryProvider = paginationRepositoryProvider;
        this.typingRepositoryProvider = typingRepositoryProvider;
        this.messageTransmitterProvider = messageTransmitterProvider;
    }
}
