/*
 * Builds the SDK's object graph as a web of providers. The constructor wires every provider, and
 * DoubleCheck-wrapped objects are only built when something first calls get(). Shared objects such
 * as storage, the HTTP stack, the schedulers and the repositories are wrapped in DoubleCheck, so
 * each exists at most once per AppComponent; plain factories are passed on unwrapped. Two inner
 * subcomponents read these application-level providers through AppComponent.this: one assembles
 * the chat screen's list adapter and view-model factory, the other assembles the socket's message
 * router, connection state machine and the fields injected into the socket service. Every call to
 * fragmentComponent or delegateComponent builds a fresh subcomponent, so whatever it memoizes is
 * shared only within that one instance.
 */
package app.di;

import app.api.ConfigApi;
import app.api.DeviceApi;
import app.api.MediaApi;
import app.chat.agents.AgentRepository;
import app.chat.agents.AgentRepositoryImpl;
import app.chat.agents.AgentRepositoryImplFactory;
import app.chat.connection.ConnectionStateRepository;
import app.chat.connection.ConnectionStateRepositoryImplFactory;
import app.chat.history.HistoryRepository;
import app.chat.history.HistoryRepositoryImpl;
import app.chat.history.HistoryRepositoryImplFactory;
import app.chat.messages.MessagesViewModel;
import app.chat.messages.ChatViewModelFactory;
import app.chat.sendmessage.SendMessageRepository;
import app.chat.sendmessage.SendMessageRepositoryImpl;
import app.chat.sendmessage.SendMessageRepositoryImplFactory;
import app.chat.state.ChatStateRepository;
import app.chat.state.ChatStateRepositoryImpl;
import app.chat.state.ChatStateRepositoryImplFactory;
import app.data.repository.pagination.PaginationRepositoryImpl;
import app.data.repository.pagination.PaginationRepositoryImplFactory;
import app.data.repository.profile.ProfileRepositoryImpl;
import app.data.repository.profile.ProfileRepositoryImplFactory;
import app.di.delegates.DelegateBindings;
import app.di.delegates.DelegateComponent;
import app.di.delegates.MessageRouterFactory;
import app.di.delegates.StateMachineFactory;
import app.di.delegates.StatesModule;
import app.di.delegates.WebSocketModule;
import app.di.delegates.WebSocketServiceFactory;
import app.di.fragment.CompositeDelegateFactory;
import app.di.fragment.FragmentModuleProvideUploadingFileDelegateFactory;
import app.di.fragment.FragmentModuleProvideClientUploadDelegateFactory;
import app.di.fragment.FragmentModuleProvideAgentFileDelegateFactory;
import app.di.fragment.FragmentModuleProvideClientFileDelegateFactory;
import app.di.fragment.FragmentModule;
import app.di.fragment.FragmentModuleProvideUploadingImageDelegateFactory;
import app.di.fragment.FragmentModuleProvideAgentUploadDelegateFactory;
import app.di.fragment.FragmentModuleProvideEventDelegateFactory;
import app.di.fragment.FragmentModuleProvideClientTextDelegateFactory;
import app.di.fragment.FragmentModuleProvideAgentTextDelegateFactory;
import app.di.fragment.chat.FragmentComponent;
import app.di.module.AppModule;
import app.di.module.AppModuleProvideStorageFactory;
import app.di.module.AppModuleProvideLimiterFactory;
import app.di.module.AppModuleProvideSdkContextFactory;
import app.di.module.DatabaseModule;
import app.di.module.DatabaseModuleProvideDatabaseFactory;
import app.di.module.DebugLoggerFactory;
import app.di.module.LoggingModule;
import app.di.module.LoggingModuleProvideInterceptorFactory;
import app.di.module.MoshiModule;
import app.di.module.MoshiModuleProvideMoshiFactory;
import app.di.module.NetworkModule;
import app.di.module.NetworkModuleProvideCallAdapterFactoryFactory;
import app.di.module.NetworkModuleProvideConfigApiFactory;
import app.di.module.NetworkModuleProvideConverterFactoryFactory;
import app.di.module.NetworkModuleProvideDeviceApiFactory;
import app.di.module.NetworkModuleProvideHostInterceptorFactory;
import app.di.module.NetworkModuleProvideMediaApiFactory;
import app.di.module.NetworkModuleProvideOkHttpClientFactory;
import app.di.module.NetworkModuleProvideResourceLoaderFactory;
import app.di.module.NetworkModuleProvideRetrofitFactory;
import app.di.module.TransmitterFactory;
import app.diff.DiffAdapter;
import app.factory.SdkSessionFactory;
import app.factory.PushTokenManager;
import app.factory.SdkSession;
import app.factory.PushTokenManagerFactory;
import app.logs.DebugLogSink;
import app.logs.EventLogger;
import app.logs.EventLoggerFactory;
import app.logs.LogRepository;
import app.logs.LogRepositoryFactory;
import app.logs.LogStore;
import app.pagination.PaginationRepository;
import app.profile.ProfileRepository;
import app.push.dispatch.NotificationDelegateFactory;
import app.push.dispatch.PushDelegate;
import app.push.dispatch.PushDispatcherFactory;
import app.resource.Resource;
import app.schedulers.Schedulers;
import app.sdk.SdkContext;
import app.sdk.storage.ChatStorage;
import app.socket.dispatch.Delegate;
import app.socket.dispatch.MessageRouter;
import app.socket.dispatch.handlers.AgentAddHandler;
import app.socket.dispatch.handlers.AgentAddHandlerFactory;
import app.socket.dispatch.handlers.AgentPhotoHandler;
import app.socket.dispatch.handlers.AgentPhotoHandlerFactory;
import app.socket.dispatch.handlers.AgentRemoveHandler;
import app.socket.dispatch.handlers.AgentRemoveHandlerFactory;
import app.socket.dispatch.handlers.AgentTypingHandler;
import app.socket.dispatch.handlers.AgentTypingHandlerFactory;
import app.socket.dispatch.handlers.AgentUpdateHandler;
import app.socket.dispatch.handlers.AgentUpdateHandlerFactory;
import app.socket.dispatch.handlers.HistoryIdHandler;
import app.socket.dispatch.handlers.HistoryIdHandlerFactory;
import app.socket.dispatch.handlers.HistoryMessageSyncHandler;
import app.socket.dispatch.handlers.HistoryMessageSyncHandlerFactory;
import app.socket.dispatch.handlers.HistorySyncHandler;
import app.socket.dispatch.handlers.HistorySyncHandlerFactory;
import app.socket.dispatch.handlers.ProfileUpdateHandler;
import app.socket.dispatch.handlers.ProfileUpdateHandlerFactory;
import app.socket.dispatch.handlers.ReceivedMessageHandler;
import app.socket.dispatch.handlers.ReceivedMessageHandlerFactory;
import app.socket.dispatch.handlers.StorageUrlPathHandler;
import app.socket.dispatch.handlers.StorageUrlPathHandlerFactory;
import app.socket.dispatch.handlers.UnhandledMessageHandler;
import app.socket.dispatch.handlers.UnhandledMessageHandlerFactory;
import app.socket.obfuscation.ObfuscatorFactory;
import app.socket.reconnect.ReconnectStrategy;
import app.socket.reconnect.ReconnectStrategyFactory;
import app.socket.state.State;
import app.socket.state.StateContext;
import app.socket.state.StateMachine;
import app.socket.state.states.ClosedState;
import app.socket.state.states.ClosedStateFactory;
import app.socket.state.states.ConnectedState;
import app.socket.state.states.ConnectedStateFactory;
import app.socket.state.states.ConnectingState;
import app.socket.state.states.ConnectingStateFactory;
import app.socket.state.states.DisconnectedState;
import app.socket.state.states.DisconnectedStateFactory;
import app.socket.state.states.IdleState;
import app.socket.state.states.IdleStateFactory;
import app.socket.transmit.MessageTransmitter;
import app.socket.transmitter.TransmitterApi;
import app.socket.transmitter.TransmitterApiFactory;
import app.socket.url.SocketUrlProvider;
import app.socket.url.SocketUrlProviderFactory;
import app.viewmodel.state.FragmentViewState;
import app.viewmodel.state.group.alpha.one.AgentFileViewModel;
import app.viewmodel.state.group.alpha.one.AgentFileViewModelFactory;
import app.viewmodel.state.group.alpha.two.ClientFileViewModelFactory;
import app.viewmodel.state.group.alpha.two.ClientFileViewModel;
import app.viewmodel.state.group.delta.one.AgentTextItem;
import app.viewmodel.state.group.delta.one.AgentTextItemFactory;
import app.viewmodel.state.group.delta.two.ClientTextItem;
import app.viewmodel.state.group.delta.two.ClientTextItemFactory;
import app.viewmodel.state.group.epsilon.one.UploadingFileViewModelFactory;
import app.viewmodel.state.group.epsilon.two.AttachmentViewModelFactory;
import app.viewmodel.state.group.gamma.one.AgentUploadItem;
import app.viewmodel.state.group.gamma.one.AgentUploadItemFactory;
import app.viewmodel.state.group.gamma.two.ClientUploadItemFactory;
import app.viewmodel.state.group.gamma.two.ClientUploadItem;
import app.viewmodel.state.idle.EventItemFactory;
import recycler.FragmentDelegate;
import recycler.fallback.FallbackDelegateFactory;
import typing.TypingRepository;
import typing.TypingRepositoryImpl;
import typing.TypingRepositoryImplFactory;
import upload.UploadFilesRepository;
import upload.UploadFilesRepositoryImpl;
import upload.UploadFilesRepositoryImplFactory;

import com.fensanix.sdk.db.SdkDb;
import com.fensanix.sdk.push.RemoteMessageHandler;
import com.fensanix.sdk.push.RemoteMessageHandlerFactory;
import com.fensanix.sdk.socket.JivoWebSocketService;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.SetFactory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Dagger component wiring the network, storage, repository and socket graph,
 * with subcomponents for the chat screen and the socket message delegates.
 */
public final class AppComponent implements SdkComponent {
    /**
     * Every provider field starts as null and is assigned only inside initialize. The constructor
     * calls initialize before returning, so code outside the constructor always sees these fields
     * set.
     */
    public Provider<AgentRepositoryImpl> agentRepositoryImpl;
    public Provider<AgentRepository> agentRepository;
    public Provider<TypingRepositoryImpl> typingRepositoryImpl;
    public Provider<TypingRepository> typingRepository;
    public Provider<SendMessageRepositoryImpl> sendMessageRepositoryImpl;
    public Provider<SendMessageRepository> sendMessageRepository;
    public Provider<ChatStateRepositoryImpl> chatStateRepositoryImpl;
    public Provider<ChatStateRepository> chatStateRepository;
    /**
     * Unlike the other repositories, this one has no Impl twin. Its memoized instance is read by
     * the chat view model and by four of the socket states, so they all observe one
     * connection-state object per AppComponent.
     */
    public Provider<ConnectionStateRepository> connectionStateRepository;
    /**
     * Go by the assignments, not the names: logsRepositoryImpl holds the bare
     * LogRepositoryFactory, while logsRepository is the memoized instance typed as LogStore. The
     * event logger and the chat view model both receive the memoized one.
     */
    public Provider<LogRepository> logsRepositoryImpl;
    public Provider<LogStore> logsRepository;
    public Provider<EventLogger> eventLogger;
    public Provider<DebugLogSink> logger;
    public Provider<MediaApi> mediaApi;
    public Provider<UploadFilesRepositoryImpl> uploadFilesRepositoryImpl;
    public Provider<UploadFilesRepository> uploadFilesRepository;
    public Provider<Interceptor> loggingInterceptor;
    public Provider<ChatStorage> configStore;
    public Provider<Interceptor> hostInterceptor;
    /**
     * A SetFactory provider rebuilds the set from both interceptor providers on each get().
     * Because httpClient is memoized, the set is consumed when the single OkHttpClient is first
     * built.
     */
    public Provider<Set<Interceptor>> interceptors;
    public Provider<OkHttpClient> httpClient;
    public Provider<Moshi> moshi;
    public Provider<Converter.Factory> converterFactory;
    public Provider<Schedulers> schedulers;
    public Provider<Resource.Loader> resourceLoader;
    public Provider<CallAdapter.Factory> callAdapterFactory;
    public Provider<Retrofit> retrofit;
    public Provider<SdkContext> sdkContext;
    public Provider<ConfigApi> configApi;
    public Provider<ProfileRepositoryImpl> profileRepositoryImpl;
    public Provider<ProfileRepository> profileRepository;
    public Provider<SdkSession> sdkSession;
    public Provider<DeviceApi> deviceApi;
    public Provider<PushTokenManager> pushTokenManager;
    public Provider<HistoryRepositoryImpl> historyRepositoryImpl;
    public Provider<HistoryRepository> historyRepository;
    public Provider<PaginationRepositoryImpl> paginationRepositoryImpl;
    public Provider<PaginationRepository> paginationRepository;
    public Provider<TransmitterApi> transmitterApi;
    public Provider<MessageTransmitter> transmitter;
    public Provider<SdkDb> database;
    /**
     * Maps each push string name to a PushDelegate. The map provider is handed to the push
     * dispatcher factory inside remoteMessageHandler.
     */
    public Provider<Map<String, PushDelegate>> pushDelegates;
    public Provider<RemoteMessageHandler> remoteMessageHandler;
    public final AppModule module;

    /**
     * Each provider must be assigned before any later factory takes it as a constructor argument.
     * Fields default to null, so moving an assignment below its first use would hand null to that
     * factory. For example, building sendMessageRepository ahead of profileRepository would pass a
     * null provider. The suppressions cover the raw Provider casts used to store one provider
     * under two declared types.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void initialize(AppModule appModule, MoshiModule moshiModule, NetworkModule networkModule,
                                 DatabaseModule databaseModule) {
        // Uses a fresh LoggingModule rather than one passed in. It is not memoized; its only
        // consumer here is the interceptor set.
        loggingInterceptor = new LoggingModuleProvideInterceptorFactory(new LoggingModule());
        // Storage is wrapped in DoubleCheck, so the host interceptor, the repositories, the
        // socket states and config() all share one ChatStorage. It is assigned before the host
        // interceptor because that factory takes this provider at construction.
        configStore = DoubleCheck.provider(new AppModuleProvideStorageFactory(appModule));
        hostInterceptor = new NetworkModuleProvideHostInterceptorFactory(networkModule, configStore);
        // builder(2, 0) declares two single-element providers and no collection providers, which
        // matches the two addProvider calls that follow.
        interceptors = SetFactory.<Interceptor>builder(2, 0).addProvider(loggingInterceptor)
                .addProvider(hostInterceptor).build();
        // retrofit is built on this one memoized client. configApi, deviceApi and mediaApi all
        // come from retrofit, so every HTTP call made through them shares the client's
        // interceptors and connection pool.
        httpClient = DoubleCheck.provider(new NetworkModuleProvideOkHttpClientFactory(networkModule, interceptors));
        // The single Moshi instance feeds the converter factory, the resource loader, the push
        // message handler, the message router and the connected socket state.
        moshi = DoubleCheck.provider(new MoshiModuleProvideMoshiFactory(moshiModule));
        // Not memoized itself. Its only consumer is the memoized retrofit, so in practice it is
        // asked for a converter factory once.
        converterFactory = new NetworkModuleProvideConverterFactoryFactory(networkModule, moshi);
        // Memoized and passed to nearly every repository, so they all receive the same Schedulers
        // instance.
        schedulers = DoubleCheck.provider(new AppModuleProvideLimiterFactory(appModule));
        // Shares the memoized Moshi. It is read only by the call adapter factory on the next line.
        resourceLoader = new NetworkModuleProvideResourceLoaderFactory(networkModule, moshi);
        // Takes the shared schedulers and the resource loader. Like the converter factory, it is
        // consumed only by the memoized retrofit.
        callAdapterFactory = new NetworkModuleProvideCallAdapterFactoryFactory(networkModule, schedulers,
                resourceLoader);
        // The first get() on any of the three API providers builds retrofit. That build pulls the
        // client, the converter factory and the call adapter factory, so creating the whole HTTP
        // stack is deferred until the first API use.
        retrofit = DoubleCheck.provider(new NetworkModuleProvideRetrofitFactory(networkModule, httpClient,
                converterFactory, callAdapterFactory));
        // Memoized. It is passed to the session, the push token manager, the database, the upload
        // repository, the socket URL provider and the push notification delegate.
        sdkContext = DoubleCheck.provider(new AppModuleProvideSdkContextFactory(appModule));
        // Built from the shared retrofit. Only sdkSession takes it in this component.
        configApi = DoubleCheck.provider(new NetworkModuleProvideConfigApiFactory(networkModule, retrofit));
        // Only the DoubleCheck wrapper is memoized; profileRepositoryImpl holds the bare factory.
        // A get() on the Impl field goes around the shared instance that pushTokenManager,
        // sendMessageRepository and the chat screen receive. The same split applies to every Impl
        // and interface pair assigned below.
        profileRepository = DoubleCheck.provider(
                (Provider) (profileRepositoryImpl = new ProfileRepositoryImplFactory(schedulers, configStore)));
        // Not wrapped in DoubleCheck, so this component keeps no SdkSession instance; each get()
        // goes straight to the factory.
        sdkSession = new SdkSessionFactory(sdkContext, schedulers, configStore, configApi);
        // Its only consumer here is the push token manager.
        deviceApi = DoubleCheck.provider(new NetworkModuleProvideDeviceApiFactory(networkModule, retrofit));
        // Not memoized. The profile-update and history-sync socket handlers each receive this
        // provider, and this component does not cache what it returns. It takes the memoized
        // profileRepository, not profileRepositoryImpl.
        pushTokenManager = new PushTokenManagerFactory(sdkContext, schedulers, configStore, deviceApi, profileRepository);
        // Both the history socket handlers and the chat view model receive the memoized
        // historyRepository.
        historyRepository = DoubleCheck.provider(
                (Provider) (historyRepositoryImpl = new HistoryRepositoryImplFactory(schedulers, configStore)));
        // The only dependency is the shared schedulers. The memoized instance goes to the view
        // model and to the history-sync and received-message handlers.
        paginationRepository = DoubleCheck.provider(
                (Provider) (paginationRepositoryImpl = new PaginationRepositoryImplFactory(schedulers)));
        // Memoized so the chat view model and the socket message delegates share one transmitter.
        // The socket service attaches its sender to the same TransmitterApi.
        transmitterApi = DoubleCheck.provider(TransmitterApiFactory.Holder.instance);
        // Takes the memoized transmitterApi provider along with appModule. Callers therefore
        // receive the higher-level MessageTransmitter, while the service gets the TransmitterApi
        // beneath it.
        transmitter = DoubleCheck.provider(new TransmitterFactory(appModule, transmitterApi));
        // The database is opened lazily on the first get(), using the shared context. In this
        // component it is read only by the agent repository.
        database = DoubleCheck.provider(new DatabaseModuleProvideDatabaseFactory(databaseModule, sdkContext));
        // The agent repository is the one repository backed by the database. Its memoized instance
        // is shared by the chat item factories, the four agent socket handlers, the connecting and
        // connected states, and the chat view model.
        agentRepository = DoubleCheck.provider(
                (Provider) (agentRepositoryImpl = new AgentRepositoryImplFactory(schedulers, database)));
        // The memoized instance is shared by the typing socket handler, the received-message
        // handlers and the chat view model.
        typingRepository = DoubleCheck.provider(
                (Provider) (typingRepositoryImpl = new TypingRepositoryImplFactory(schedulers)));
        // This factory takes the memoized profileRepository. It must therefore stay below that
        // assignment, or it would capture null.
        sendMessageRepository = DoubleCheck.provider((Provider) (sendMessageRepositoryImpl =
                new SendMessageRepositoryImplFactory(schedulers, profileRepository)));
        // The only dependency is the schedulers. It is read by the ten received-message handlers
        // and by the chat view model.
        chatStateRepository = DoubleCheck.provider(
                (Provider) (chatStateRepositoryImpl = new ChatStateRepositoryImplFactory(schedulers)));
        // Wraps a static factory holder, so a single ConnectionStateRepository exists per
        // AppComponent.
        connectionStateRepository = DoubleCheck.provider(ConnectionStateRepositoryImplFactory.Holder.instance);
        // Assigned before eventLogger because the event logger factory takes the memoized
        // logsRepository.
        logsRepository = DoubleCheck.provider(
                (Provider) (logsRepositoryImpl = new LogRepositoryFactory(schedulers)));
        // Not memoized, but its only consumer is the memoized logger, so the event logger factory
        // runs only when that logger is first built.
        eventLogger = new EventLoggerFactory(logsRepository);
        // The logger is memoized, and inject copies this same instance into the socket service's
        // logger field.
        logger = DoubleCheck.provider(new DebugLoggerFactory(appModule, eventLogger));
        // Uses the same memoized retrofit as configApi and deviceApi.
        mediaApi = DoubleCheck.provider(new NetworkModuleProvideMediaApiFactory(networkModule, retrofit));
        // Needs mediaApi, assigned on the line above, along with sdkContext, schedulers and
        // configStore.
        uploadFilesRepository = DoubleCheck.provider((Provider) (uploadFilesRepositoryImpl =
                new UploadFilesRepositoryImplFactory(sdkContext, schedulers, mediaApi, configStore)));
        // The keys are the names of the push strings the delegate formats.
        pushDelegates = MapFactory.<String, PushDelegate>builder(1)
                .put("jivo_push_message", (Provider) new NotificationDelegateFactory(sdkContext)).build();
        // Memoized. The push dispatcher factory is created inline and not stored in any field, so
        // the dispatcher is only reachable through this handler.
        remoteMessageHandler = DoubleCheck.provider(new RemoteMessageHandlerFactory(moshi,
                new PushDispatcherFactory(pushDelegates)));
    }

    /**
     * Wiring happens here, but every DoubleCheck-wrapped object waits for its first get().
     * initialize receives appModule, while the separate module argument only goes to the field.
     */
    public AppComponent(AppModule appModule, MoshiModule moshiModule, NetworkModule networkModule,
                        DatabaseModule databaseModule, AppModule module) {
        this.module = module;
        initialize(appModule, moshiModule, networkModule, databaseModule);
    }

    @Override
    public ChatStorage config() {
        return configStore.get();
    }

    @Override
    public FragmentComponent fragmentComponent(FragmentModule module) {
        return new FragmentComponentImpl(module);
    }

    @Override
    public DelegateComponent delegateComponent(WebSocketModule module) {
        return new DelegateComponentImpl(module, new StatesModule(), new DelegateBindings());
    }

    /**
     * This inner class reads outer providers through AppComponent.this, so the outer initialize
     * must already have run. The outer constructor ensures that before any instance exists to call
     * fragmentComponent on.
     */
    public final class FragmentComponentImpl implements FragmentComponent {
        public Provider<FragmentDelegate<FragmentViewState>> fallbackDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> uploadingFileDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> uploadingImageDelegate;
        public Provider<ClientTextItem> clientTextItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> clientTextDelegate;
        public Provider<ClientFileViewModel> clientFileItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> clientFileDelegate;
        public Provider<ClientUploadItem> clientUploadItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> clientUploadDelegate;
        public Provider<AgentTextItem> agentTextItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> agentTextDelegate;
        public Provider<AgentUploadItem> agentUploadItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> agentUploadDelegate;
        public Provider<AgentFileViewModel> agentFileItemDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> agentFileDelegate;
        public Provider<FragmentDelegate<FragmentViewState>> eventDelegate;
        /**
         * Holds every list delegate, with the fallback included as an ordinary member rather than
         * passed separately.
         */
        public Provider<Set<FragmentDelegate<FragmentViewState>>> delegates;
        public Provider<DiffAdapter<FragmentViewState>> delegatesManager;
        public Provider<MessagesViewModel> chatViewModel;

        @SuppressWarnings({"unchecked", "rawtypes"})
        public final void initialize(FragmentModule fragmentModule) {
            // Wraps a static factory holder without DoubleCheck; its only use is as an element of
            // the delegate set.
            fallbackDelegate = FallbackDelegateFactory.Holder.instance;
            // The FragmentModule methods turn a bound item or view-model factory into a
            // FragmentDelegate for the list. The uploading file and image delegates need no
            // repository.
            uploadingFileDelegate = new FragmentModuleProvideUploadingFileDelegateFactory(fragmentModule,
                    UploadingFileViewModelFactory.Holder.instance);
            uploadingImageDelegate = new FragmentModuleProvideUploadingImageDelegateFactory(fragmentModule,
                    AttachmentViewModelFactory.Holder.instance);
            // Captures the memoized interface provider, not agentRepositoryImpl. The six item
            // factories below therefore share the app's one AgentRepository.
            Provider<AgentRepository> agents = AppComponent.this.agentRepository;
            // Each of the six client and agent item factories takes only the agents provider. Its
            // FragmentModule wrapper then turns the item into a list delegate.
            clientTextItemDelegate = new ClientTextItemFactory(agents);
            clientTextDelegate = new FragmentModuleProvideClientTextDelegateFactory(fragmentModule,
                    clientTextItemDelegate);
            clientFileItemDelegate = new ClientFileViewModelFactory(agents);
            clientFileDelegate = new FragmentModuleProvideClientFileDelegateFactory(fragmentModule,
                    clientFileItemDelegate);
            clientUploadItemDelegate = new ClientUploadItemFactory(agents);
            clientUploadDelegate = new FragmentModuleProvideClientUploadDelegateFactory(fragmentModule,
                    clientUploadItemDelegate);
            agentTextItemDelegate = new AgentTextItemFactory(agents);
            agentTextDelegate = new FragmentModuleProvideAgentTextDelegateFactory(fragmentModule,
                    agentTextItemDelegate);
            agentUploadItemDelegate = new AgentUploadItemFactory(agents);
            agentUploadDelegate = new FragmentModuleProvideAgentUploadDelegateFactory(fragmentModule,
                    agentUploadItemDelegate);
            agentFileItemDelegate = new AgentFileViewModelFactory(agents);
            agentFileDelegate = new FragmentModuleProvideAgentFileDelegateFactory(fragmentModule,
                    agentFileItemDelegate);
            // The event delegate, like the two uploading ones, takes a static holder factory and
            // no repository.
            eventDelegate = new FragmentModuleProvideEventDelegateFactory(fragmentModule,
                    EventItemFactory.Holder.instance);
            // builder(10, 0) declares ten single providers, which matches the ten addProvider
            // calls. Adding a new delegate means bumping that first count along with adding the
            // call. Each get() of this set asks all ten providers again.
            delegates = SetFactory.<FragmentDelegate<FragmentViewState>>builder(10, 0).addProvider(fallbackDelegate)
                    .addProvider(uploadingFileDelegate).addProvider(uploadingImageDelegate)
                    .addProvider(clientTextDelegate).addProvider(clientFileDelegate)
                    .addProvider(clientUploadDelegate).addProvider(agentTextDelegate)
                    .addProvider(agentUploadDelegate).addProvider(agentFileDelegate)
                    .addProvider(eventDelegate).build();
            // Memoized per FragmentComponentImpl. The set is resolved when the composite is built,
            // and repeated adapter() calls on one subcomponent return the same DiffAdapter.
            delegatesManager = DoubleCheck.provider(new CompositeDelegateFactory(fragmentModule,
                    delegates));
            AppComponent component = AppComponent.this;
            // All twelve dependencies are the outer component's memoized providers, so every view
            // model this factory produces shares the same repositories, transmitter and storage.
            // The factory is stored unwrapped.
            chatViewModel = new ChatViewModelFactory(component.agentRepository, component.profileRepository,
                    component.connectionStateRepository, component.chatStateRepository, component.historyRepository,
                    component.paginationRepository, component.sendMessageRepository, component.typingRepository,
                    component.transmitter, component.logsRepository, component.uploadFilesRepository,
                    component.configStore);
        }

        /**
         * Wires the providers; only adapter() actually builds the delegates.
         */
        public FragmentComponentImpl(FragmentModule fragmentModule) {
            initialize(fragmentModule);
        }

        @Override
        public DiffAdapter<FragmentViewState> adapter() {
            return delegatesManager.get();
        }

        @Override
        public ChatViewModelFactory chatViewModelFactory() {
            return (ChatViewModelFactory) chatViewModel;
        }
    }

    /**
     * Holds the socket graph. Each instance memoizes its own service, router, state machine,
     * reconnect strategy and unhandled-message delegate.
     */
    public final class DelegateComponentImpl implements DelegateComponent {
        public Provider<IdleState> idleState;
        public Provider<ReconnectStrategy> reconnectStrategy;
        public Provider<ConnectingState> connectingState;
        public Provider<ConnectedState> connectedState;
        public Provider<DisconnectedState> disconnectedState;
        public Provider<ClosedState> closedState;
        /**
         * Maps each state class to a provider rather than an instance, so a state is built only
         * when one is requested.
         */
        public Provider<Map<Class<? extends State>, Provider<State>>> states;
        public Provider<StateMachine> stateMachine;
        public Provider<SocketUrlProvider> socketUrlProvider;
        public Provider<ProfileUpdateHandler> meIdDelegate;
        public Provider<StorageUrlPathHandler> meUrlPathDelegate;
        public Provider<HistorySyncHandler> meHistoryDelegate;
        public Provider<AgentRemoveHandler> userDelegate;
        public Provider<AgentAddHandler> userNameDelegate;
        public Provider<AgentUpdateHandler> userTitleDelegate;
        public Provider<AgentPhotoHandler> userPhotoDelegate;
        public Provider<AgentTypingHandler> userTypingDelegate;
        public Provider<HistoryMessageSyncHandler> messageIdDelegate;
        public Provider<HistoryIdHandler> messageAckDelegate;
        public Provider<ReceivedMessageHandler> textMessageDelegate;
        public Provider<ReceivedMessageHandler> imageMessageDelegate;
        public Provider<ReceivedMessageHandler> jpegMessageDelegate;
        public Provider<ReceivedMessageHandler> pngMessageDelegate;
        public Provider<ReceivedMessageHandler> gifMessageDelegate;
        public Provider<ReceivedMessageHandler> videoMessageDelegate;
        public Provider<ReceivedMessageHandler> mp4MessageDelegate;
        public Provider<ReceivedMessageHandler> audioMessageDelegate;
        public Provider<ReceivedMessageHandler> applicationMessageDelegate;
        public Provider<ReceivedMessageHandler> zipMessageDelegate;
        /**
         * Unlike states, this map holds resolved Delegate instances. Requesting the map therefore
         * builds all twenty delegates.
         */
        public Provider<Map<String, Delegate>> delegates;
        public Provider<UnhandledMessageHandler> unhandledDelegate;
        public Provider<MessageRouter> messageRouter;
        public Provider<StateContext> stateContext;
        public Provider<JivoWebSocketService> webSocketService;

        /**
         * webSocketService must be assigned before stateContext, which aliases it, and both must
         * be set before any state factory takes them.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final void initialize(WebSocketModule serviceModule, StatesModule stateMachineModule,
                                     DelegateBindings dispatchModule) {
            AppComponent component = AppComponent.this;
            // Not memoized. inject calls get() on it once per injected service.
            socketUrlProvider = new SocketUrlProviderFactory(component.sdkContext, component.configStore);
            // The "atom/me.id" key is served by ProfileUpdateHandler, which takes the profile
            // repository and the push token manager.
            meIdDelegate = new ProfileUpdateHandlerFactory(component.profileRepository, component.pushTokenManager);
            meUrlPathDelegate = new StorageUrlPathHandlerFactory(component.configStore);
            // Takes four providers: history, pagination, the unmemoized push token manager and the
            // shared transmitter.
            meHistoryDelegate = new HistorySyncHandlerFactory(component.historyRepository,
                    component.paginationRepository, component.pushTokenManager, component.transmitter);
            // Going by the map keys below, "atom/user" is served by AgentRemoveHandler and
            // "atom/user.name" by AgentAddHandler. All four agent handlers share the memoized
            // agent repository.
            userDelegate = new AgentRemoveHandlerFactory(component.agentRepository);
            userNameDelegate = new AgentAddHandlerFactory(component.agentRepository);
            userTitleDelegate = new AgentUpdateHandlerFactory(component.agentRepository);
            userPhotoDelegate = new AgentPhotoHandlerFactory(component.agentRepository);
            userTypingDelegate = new AgentTypingHandlerFactory(component.typingRepository);
            // The only handler here that takes sendMessageRepository besides history.
            messageIdDelegate = new HistoryMessageSyncHandlerFactory(component.historyRepository,
                    component.sendMessageRepository);
            messageAckDelegate = new HistoryIdHandlerFactory(component.historyRepository);
            // The ten content-type delegates are one handler class with the same six dependencies.
            textMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            imageMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            jpegMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            pngMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            gifMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            videoMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            mp4MessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            audioMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            applicationMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            zipMessageDelegate = new ReceivedMessageHandlerFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            // Delegates keyed by socket message type.
            delegates = MapFactory.<String, Delegate>builder(20).put("atom/me.id", (Provider) meIdDelegate)
                    .put("atom/me.url.path", (Provider) meUrlPathDelegate)
                    .put("atom/me.history", (Provider) meHistoryDelegate)
                    .put("atom/user", (Provider) userDelegate)
                    .put("atom/user.name", (Provider) userNameDelegate)
                    .put("atom/user.title", (Provider) userTitleDelegate)
                    .put("atom/user.photo", (Provider) userPhotoDelegate)
                    .put("atom/user.typing", (Provider) userTypingDelegate)
                    .put("atom/message.id", (Provider) messageIdDelegate)
                    .put("atom/message.ack", (Provider) messageAckDelegate)
                    .put("text/plain", (Provider) textMessageDelegate)
                    .put("image/*", (Provider) imageMessageDelegate)
                    .put("image/jpeg", (Provider) jpegMessageDelegate)
                    .put("image/png", (Provider) pngMessageDelegate)
                    .put("image/gif", (Provider) gifMessageDelegate)
                    .put("video/*", (Provider) videoMessageDelegate)
                    .put("video/mp4", (Provider) mp4MessageDelegate)
                    .put("audio/mpeg", (Provider) audioMessageDelegate)
                    .put("application/*", (Provider) applicationMessageDelegate)
                    .put("application/zip", (Provider) zipMessageDelegate).build();
            // Memoized and handed to the router beside the map rather than as an entry in it.
            unhandledDelegate = DoubleCheck.provider(UnhandledMessageHandlerFactory.Holder.instance);
            // The router receives the delegate map provider, the unhandled delegate and the
            // app-wide Moshi. The last argument is a static holder factory cast raw to fit the
            // parameter type. Because this is memoized, the router factory runs once per
            // DelegateComponentImpl.
            messageRouter = DoubleCheck.provider(new MessageRouterFactory(dispatchModule,
                    delegates, unhandledDelegate, AppComponent.this.moshi,
                    (Provider) ObfuscatorFactory.Holder.instance));
            // The socket service is the state context, so every state built below shares it.
            webSocketService = DoubleCheck.provider(new WebSocketServiceFactory(serviceModule));
            // The same DoubleCheck object, cast raw. Every state's context and service arguments
            // therefore resolve to one memoized service instance.
            stateContext = (Provider) webSocketService;
            // The idle state needs only the context, the service and the connection-state
            // repository.
            idleState = new IdleStateFactory(stateContext, webSocketService,
                    AppComponent.this.connectionStateRepository);
            // Memoized, so the connecting and disconnected states receive the same
            // ReconnectStrategy instance.
            reconnectStrategy = DoubleCheck.provider(ReconnectStrategyFactory.Holder.instance);
            // Takes storage, the reconnect strategy, connection state and agents in addition to
            // the shared context and service.
            connectingState = new ConnectingStateFactory(stateContext, webSocketService, AppComponent.this.configStore,
                    reconnectStrategy, AppComponent.this.connectionStateRepository, AppComponent.this.agentRepository);
            // The only state that takes Moshi.
            connectedState = new ConnectedStateFactory(stateContext, webSocketService,
                    AppComponent.this.configStore, AppComponent.this.moshi,
                    AppComponent.this.connectionStateRepository, AppComponent.this.agentRepository);
            // Shares the reconnect strategy with the connecting state and reports through the same
            // connection-state repository.
            disconnectedState = new DisconnectedStateFactory(stateContext, webSocketService, reconnectStrategy,
                    AppComponent.this.connectionStateRepository);
            // The closed state takes only the context and the service.
            closedState = new ClosedStateFactory(stateContext, webSocketService);
            // builder(5) matches the five states. Because MapProviderFactory hands out providers
            // and the state factories are unmemoized, each get() on a state's provider goes back
            // to its factory.
            states = MapProviderFactory.<Class<? extends State>, State>builder(5)
                    .put(IdleState.class, (Provider) idleState)
                    .put(ConnectingState.class, (Provider) connectingState)
                    .put(ConnectedState.class, (Provider) connectedState)
                    .put(DisconnectedState.class, (Provider) disconnectedState)
                    .put(ClosedState.class, (Provider) closedState).build();
            // Memoized. The instance inject assigns is the one built from these five state
            // providers.
            stateMachine = DoubleCheck.provider(new StateMachineFactory(stateMachineModule,
                    states));
        }

        /**
         * Only wires providers; nothing is built until inject or another get() call.
         */
        public DelegateComponentImpl(WebSocketModule serviceModule, StatesModule stateMachineModule,
                                     DelegateBindings dispatchModule) {
            initialize(serviceModule, stateMachineModule, dispatchModule);
        }

        @Override
        public void inject(JivoWebSocketService service) {
            service.schedulers = AppComponent.this.schedulers.get();
            service.logger = AppComponent.this.logger.get();
            // The field receives the TransmitterApi itself, not the MessageTransmitter that the
            // view model and handlers get.
            service.transmitter = AppComponent.this.transmitterApi.get();
            service.urlProvider = socketUrlProvider.get();
            service.messageRouter = messageRouter.get();
            // The first call builds the state machine from the map of state providers. Individual
            // states are created only when their providers are asked.
            service.stateMachine = stateMachine.get();
        }
    }
}
