/*
 * Dagger factory for the messages view model. It holds one provider per dependency and resolves
 * them all only inside get(). Each dependency is typed by its repository interface, so the
 * bindings set up elsewhere choose the implementation. Whether view models share a repository
 * depends on each provider: an unscoped factory such as AgentRepositoryImplFactory would give
 * every view model its own instance and its own agent-table load.
 */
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
import upload.UploadFilesRepository;

/**
 * Builds a new MessagesViewModel on each get() call, taking one value from each of the twelve
 * providers.
 */
public final class ChatViewModelFactory implements Factory {
    /**
     * This field is interface-typed, like every field below, so swapping an implementation needs
     * no change here.
     */
    public final Provider<AgentRepository> agentRepositoryProvider;
    public final Provider<ProfileRepository> profileRepositoryProvider;
    public final Provider<ConnectionStateRepository> connectionStateRepositoryProvider;
    public final Provider<ChatStateRepository> chatStateRepositoryProvider;
    /**
     * When bound to HistoryRepositoryImpl, the message cache lives inside that instance, so a new
     * instance starts with no cached messages.
     */
    public final Provider<HistoryRepository> historyRepositoryProvider;
    public final Provider<PaginationRepository> paginationRepositoryProvider;
    /**
     * When bound to SendMessageRepositoryImpl, the sender id on confirmed messages comes from that
     * repository's own ProfileRepository, which is the profile given here only if both providers
     * return one instance.
     */
    public final Provider<SendMessageRepository> sendMessageRepositoryProvider;
    public final Provider<TypingRepository> typingRepositoryProvider;
    public final Provider<MessageTransmitter> messageTransmitterProvider;
    public final Provider<LogStore> logStoreProvider;
    public final Provider<UploadFilesRepository> uploadFilesRepositoryProvider;
    /**
     * The same storage type holds HistoryRepositoryImpl's read timestamp and
     * ProfileRepositoryImpl's client id, so values read here can be ones those repositories wrote.
     */
    public final Provider<ChatStorage> chatStorageProvider;

    @Override
    public Object get() {
        // Providers are read in the order of the MessagesViewModel constructor arguments; keep
        // both lists aligned when adding a dependency.
        AgentRepository agentRepository = this.agentRepositoryProvider.get();
        ProfileRepository profileRepository = this.profileRepositoryProvider.get();
        ConnectionStateRepository connectionStateRepository = this.connectionStateRepositoryProvider.get();
        ChatStateRepository chatStateRepository = this.chatStateRepositoryProvider.get();
        HistoryRepository historyRepository = this.historyRepositoryProvider.get();
        PaginationRepository paginationRepository = this.paginationRepositoryProvider.get();
        SendMessageRepository sendMessageRepository = this.sendMessageRepositoryProvider.get();
        TypingRepository typingRepository = this.typingRepositoryProvider.get();
        MessageTransmitter messageTransmitter = this.messageTransmitterProvider.get();
        LogStore logStore = this.logStoreProvider.get();
        UploadFilesRepository uploadFilesRepository = this.uploadFilesRepositoryProvider.get();
        ChatStorage chatStorage = this.chatStorageProvider.get();
        // Every provider is asked exactly once per get(), so building one view model resolves all
        // twelve dependencies up front.
        return new MessagesViewModel(agentRepository, profileRepository, connectionStateRepository, chatStateRepository, historyRepository, paginationRepository, sendMessageRepository, typingRepository, messageTransmitter, logStore, uploadFilesRepository, chatStorage);
    }

    /**
     * Every provider type here is distinct, so passing two arguments in the wrong order fails to
     * compile instead of wiring the wrong dependency.
     */
    public ChatViewModelFactory(Provider<AgentRepository> agentRepositoryProvider, Provider<ProfileRepository> profileRepositoryProvider, Provider<ConnectionStateRepository> connectionStateRepositoryProvider, Provider<ChatStateRepository> chatStateRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider, Provider<PaginationRepository> paginationRepositoryProvider, Provider<SendMessageRepository> sendMessageRepositoryProvider, Provider<TypingRepository> typingRepositoryProvider, Provider<MessageTransmitter> messageTransmitterProvider, Provider<LogStore> logStoreProvider, Provider<UploadFilesRepository> uploadFilesRepositoryProvider, Provider<ChatStorage> chatStorageProvider) {
        // The constructor only stores providers. Creating the factory therefore runs none of the
        // repository constructors, such as the agent-table load.
        this.agentRepositoryProvider = agentRepositoryProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
        this.connectionStateRepositoryProvider = connectionStateRepositoryProvider;
        this.chatStateRepositoryProvider = chatStateRepositoryProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.paginationRepositoryProvider = paginationRepositoryProvider;
        this.sendMessageRepositoryProvider = sendMessageRepositoryProvider;
        this.typingRepositoryProvider = typingRepositoryProvider;
        this.messageTransmitterProvider = messageTransmitterProvider;
        this.logStoreProvider = logStoreProvider;
        this.uploadFilesRepositoryProvider = uploadFilesRepositoryProvider;
        this.chatStorageProvider = chatStorageProvider;
    }
}
