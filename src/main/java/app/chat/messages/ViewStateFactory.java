package app.chat.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat.agents.AgentRepository;
import app.chat.connection.ConnectionStateRepository;
import app.chat.history.HistoryRepository;
import app.chat.sendmessage.SendMessageRepository;
import app.chat.state.ChatStateRepository;
import app.logs.LogStore;
import app.pagination.PaginationRepository;
import app.profile.ProfileRepository;
import app.sdk.storage.ChatStorage;
import app.socket.transmit.MessageTransmitter;
import typing.TypingRepository;
import upload.ChannelStore;

/**
 * Builds a new MessagesViewModel on each get() call, taking one value from each of the twelve
 * providers.
 */
public final class ViewStateFactory implements Factory {
    /**
     * Each field's generic type, not its name, decides the argument it feeds; for example,
     * footerProvider supplies ConnectionStateRepository and themeProvider supplies ChatStorage.
     */
    public final Provider<AgentRepository> stateProvider;
    public final Provider<ProfileRepository> headerProvider;
    public final Provider<ConnectionStateRepository> footerProvider;
    public final Provider<ChatStateRepository> listProvider;
    public final Provider<HistoryRepository> emptyProvider;
    public final Provider<PaginationRepository> errorProvider;
    public final Provider<SendMessageRepository> loadingProvider;
    public final Provider<TypingRepository> toolbarProvider;
    public final Provider<MessageTransmitter> clockProvider;
    public final Provider<LogStore> configProvider;
    public final Provider<ChannelStore> analyticsProvider;
    public final Provider<ChatStorage> themeProvider;

    @Override
    public Object get() {
        // Providers are read in the order of the MessagesViewModel constructor arguments; keep
        // both lists aligned when adding a dependency.
        AgentRepository agentRepository = this.stateProvider.get();
        ProfileRepository profileRepository = this.headerProvider.get();
        ConnectionStateRepository connectionStateRepository = this.footerProvider.get();
        ChatStateRepository chatStateRepository = this.listProvider.get();
        HistoryRepository historyRepository = this.emptyProvider.get();
        PaginationRepository paginationRepository = this.errorProvider.get();
        SendMessageRepository sendMessageRepository = this.loadingProvider.get();
        TypingRepository typingRepository = this.toolbarProvider.get();
        MessageTransmitter messageTransmitter = this.clockProvider.get();
        LogStore logStore = this.configProvider.get();
        ChannelStore channelStore = this.analyticsProvider.get();
        ChatStorage chatStorage = this.themeProvider.get();
        return new MessagesViewModel(agentRepository, profileRepository, connectionStateRepository, chatStateRepository, historyRepository, paginationRepository, sendMessageRepository, typingRepository, messageTransmitter, logStore, channelStore, chatStorage);
    }

    /**
     * Every provider type here is distinct, so passing two arguments in the wrong order fails to
     * compile instead of wiring the wrong dependency.
     */
    public ViewStateFactory(Provider<AgentRepository> stateProvider, Provider<ProfileRepository> headerProvider, Provider<ConnectionStateRepository> footerProvider, Provider<ChatStateRepository> listProvider, Provider<HistoryRepository> emptyProvider, Provider<PaginationRepository> errorProvider, Provider<SendMessageRepository> loadingProvider, Provider<TypingRepository> toolbarProvider, Provider<MessageTransmitter> clockProvider, Provider<LogStore> configProvider, Provider<ChannelStore> analyticsProvider, Provider<ChatStorage> themeProvider) {
        this.stateProvider = stateProvider;
        this.headerProvider = headerProvider;
        this.footerProvider = footerProvider;
        this.listProvider = listProvider;
        this.emptyProvider = emptyProvider;
        this.errorProvider = errorProvider;
        this.loadingProvider = loadingProvider;
        this.toolbarProvider = toolbarProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
        this.themeProvider = themeProvider;
    }
}
