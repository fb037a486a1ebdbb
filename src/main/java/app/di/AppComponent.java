package app.di;

import app.api.ConfigApi;
import app.api.DeviceApi;
import app.api.MediaApi;
import app.common.adapter.AdapterDelegate;
import app.common.adapter.manager.AdapterDelegatesManager;
import app.common.repository.ConfigRepository;
import app.common.repository.ConfigRepositoryFactory;
import app.common.repository.DeviceRepository;
import app.common.repository.DeviceRepositoryFactory;
import app.common.schedulers.Schedulers;
import app.sdk.SdkContext;
import app.chat.agents.AgentRepository;
import app.data.repository.agent.AgentRepositoryImpl;
import app.data.repository.agent.AgentRepositoryImplFactory;
import app.chat.state.ChatStateRepository;
import app.data.repository.chatstate.ChatStateRepositoryImpl;
import app.data.repository.chatstate.ChatStateRepositoryImplFactory;
import app.chat.connection.ConnectionStateRepository;
import app.data.repository.connection.ConnectionStateRepositoryFactory;
import app.chat.history.HistoryRepository;
import app.data.repository.history.HistoryRepositoryImpl;
import app.data.repository.history.HistoryRepositoryImplFactory;
import app.pagination.PaginationRepository;
import app.data.repository.pagination.PaginationRepositoryImpl;
import app.data.repository.pagination.PaginationRepositoryImplFactory;
import app.profile.ProfileRepository;
import app.data.repository.profile.ProfileRepositoryImpl;
import app.data.repository.profile.ProfileRepositoryImplFactory;
import app.chat.sendmessage.SendMessageRepository;
import app.data.repository.sendmessage.SendMessageRepositoryImpl;
import app.data.repository.sendmessage.SendMessageRepositoryImplFactory;
import typing.TypingRepository;
import app.data.repository.typing.TypingRepositoryImpl;
import app.data.repository.typing.TypingRepositoryImplFactory;
import upload.UploadFilesRepository;
import app.data.repository.upload.UploadFilesRepositoryImpl;
import app.data.repository.upload.UploadFilesRepositoryImplFactory;
import app.data.storage.ChatStorage;
import app.di.delegates.DelegateComponent;
import app.di.delegates.module.DispatchModule;
import app.di.delegates.module.DispatchModuleProvideMessageRouterFactory;
import app.di.delegates.module.DispatchModuleProvideUnhandledDelegateFactory;
import app.di.delegates.module.ServiceModule;
import app.di.delegates.module.ServiceModuleProvideStateContextFactory;
import app.di.delegates.module.ServiceModuleProvideWebSocketServiceFactory;
import app.di.delegates.module.StateMachineModule;
import app.di.delegates.module.StateMachineModuleProvideStateMachineFactory;
import app.di.fragment.chat.FragmentComponent;
import app.di.fragment.FragmentModule;
import app.di.fragment.chat.FragmentModuleProvideAgentFileDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideAgentStatusDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideAgentTextDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideAgentUploadDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideClientFileDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideClientStatusDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideClientTextDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideClientUploadDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvideDelegatesManagerFactory;
import app.di.fragment.chat.FragmentModuleProvideFallbackDelegateFactory;
import app.di.fragment.chat.FragmentModuleProvidePlaceholderDelegateFactory;
import app.di.module.AppModule;
import app.di.module.DatabaseModule;
import app.di.module.DatabaseModuleProvideDatabaseFactory;
import app.di.module.MoshiModule;
import app.di.module.MoshiModuleProvideMoshiFactory;
import app.di.module.NetworkModule;
import app.di.module.NetworkModuleProvideApiServiceFactory;
import app.di.module.NetworkModuleProvideAuthInterceptorFactory;
import app.di.module.NetworkModuleProvideCallAdapterFactoryFactory;
import app.di.module.NetworkModuleProvideConfigApiFactory;
import app.di.module.NetworkModuleProvideConverterFactoryFactory;
import app.di.module.NetworkModuleProvideDeviceApiFactory;
import app.di.module.NetworkModuleProvideLoggingInterceptorFactory;
import app.di.module.NetworkModuleProvideMediaApiFactory;
import app.di.module.NetworkModuleProvideOkHttpClientFactory;
import app.di.module.NetworkModuleProvideResourceLoaderFactory;
import app.di.module.NetworkModuleProvideRetrofitFactory;
import app.di.module.SdkModule;
import app.di.module.SdkModuleProvideLoggerFactory;
import app.di.module.SdkModuleProvideSchedulersFactory;
import app.di.module.SdkModuleProvideSdkContextFactory;
import app.di.module.SdkModuleProvideStorageFactory;
import app.di.module.SdkModuleProvideTransmitterFactory;
import app.logs.DefaultLogger;
import app.logs.DefaultLoggerFactory;
import app.logs.Logger;
import app.logs.LogsRepository;
import app.logs.LogsRepositoryImpl;
import app.logs.LogsRepositoryImplFactory;
import app.net.result.Resource;
import app.socket.dispatch.Delegate;
import app.socket.dispatch.MessageRouter;
import app.socket.dispatch.handlers.ApplicationMessageDelegate;
import app.socket.dispatch.handlers.ApplicationMessageDelegateFactory;
import app.socket.dispatch.handlers.AudioMessageDelegate;
import app.socket.dispatch.handlers.AudioMessageDelegateFactory;
import app.socket.dispatch.handlers.GifMessageDelegate;
import app.socket.dispatch.handlers.GifMessageDelegateFactory;
import app.socket.dispatch.handlers.ImageMessageDelegate;
import app.socket.dispatch.handlers.ImageMessageDelegateFactory;
import app.socket.dispatch.handlers.JpegMessageDelegate;
import app.socket.dispatch.handlers.JpegMessageDelegateFactory;
import app.socket.dispatch.handlers.MeHistoryDelegate;
import app.socket.dispatch.handlers.MeHistoryDelegateFactory;
import app.socket.dispatch.handlers.MeIdDelegate;
import app.socket.dispatch.handlers.MeIdDelegateFactory;
import app.socket.dispatch.handlers.MeUrlPathDelegate;
import app.socket.dispatch.handlers.MeUrlPathDelegateFactory;
import app.socket.dispatch.handlers.MessageAckDelegate;
import app.socket.dispatch.handlers.MessageAckDelegateFactory;
import app.socket.dispatch.handlers.MessageIdDelegate;
import app.socket.dispatch.handlers.MessageIdDelegateFactory;
import app.socket.dispatch.handlers.Mp4MessageDelegate;
import app.socket.dispatch.handlers.Mp4MessageDelegateFactory;
import app.socket.dispatch.handlers.PngMessageDelegate;
import app.socket.dispatch.handlers.PngMessageDelegateFactory;
import app.socket.dispatch.handlers.TextMessageDelegate;
import app.socket.dispatch.handlers.TextMessageDelegateFactory;
import app.socket.dispatch.handlers.UnhandledMessageDelegate;
import app.socket.dispatch.handlers.UserDelegate;
import app.socket.dispatch.handlers.UserDelegateFactory;
import app.socket.dispatch.handlers.UserNameDelegate;
import app.socket.dispatch.handlers.UserNameDelegateFactory;
import app.socket.dispatch.handlers.UserPhotoDelegate;
import app.socket.dispatch.handlers.UserPhotoDelegateFactory;
import app.socket.dispatch.handlers.UserTitleDelegate;
import app.socket.dispatch.handlers.UserTitleDelegateFactory;
import app.socket.dispatch.handlers.UserTypingDelegate;
import app.socket.dispatch.handlers.UserTypingDelegateFactory;
import app.socket.dispatch.handlers.VideoMessageDelegate;
import app.socket.dispatch.handlers.VideoMessageDelegateFactory;
import app.socket.dispatch.handlers.ZipMessageDelegate;
import app.socket.dispatch.handlers.ZipMessageDelegateFactory;
import app.socket.payload.PayloadParserFactory;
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
import app.socket.transmitter.DefaultTransmitterFactory;
import app.socket.transmitter.Transmitter;
import app.socket.url.SocketUrlProvider;
import app.socket.url.SocketUrlProviderFactory;
import app.ui.chat.ChatViewModel;
import app.ui.chat.ChatViewModelFactory;
import app.ui.chat.adapter.ChatItem;
import app.ui.chat.adapter.message.file.agent.AgentFileItemDelegate;
import app.ui.chat.adapter.message.file.agent.AgentFileItemDelegateFactory;
import app.ui.chat.adapter.message.file.client.ClientFileItemDelegate;
import app.ui.chat.adapter.message.file.client.ClientFileItemDelegateFactory;
import app.ui.chat.adapter.message.status.agent.AgentStatusItemDelegateFactory;
import app.ui.chat.adapter.message.status.client.ClientStatusItemDelegateFactory;
import app.ui.chat.adapter.message.text.agent.AgentTextItemDelegate;
import app.ui.chat.adapter.message.text.agent.AgentTextItemDelegateFactory;
import app.ui.chat.adapter.message.text.client.ClientTextItemDelegate;
import app.ui.chat.adapter.message.text.client.ClientTextItemDelegateFactory;
import app.ui.chat.adapter.message.upload.agent.AgentUploadItemDelegate;
import app.ui.chat.adapter.message.upload.agent.AgentUploadItemDelegateFactory;
import app.ui.chat.adapter.message.upload.client.ClientUploadItemDelegate;
import app.ui.chat.adapter.message.upload.client.ClientUploadItemDelegateFactory;
import app.ui.chat.adapter.placeholder.PlaceholderItemDelegateFactory;
import app.ui.history.HistoryPresenter;
import app.ui.history.HistoryPresenterFactory;

import com.fensanix.sdk.db.SdkDb;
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
    public Provider<AgentRepositoryImpl> agentRepositoryImpl;
    public Provider<AgentRepository> agentRepository;
    public Provider<TypingRepositoryImpl> typingRepositoryImpl;
    public Provider<TypingRepository> typingRepository;
    public Provider<SendMessageRepositoryImpl> sendMessageRepositoryImpl;
    public Provider<SendMessageRepository> sendMessageRepository;
    public Provider<ChatStateRepositoryImpl> chatStateRepositoryImpl;
    public Provider<ChatStateRepository> chatStateRepository;
    public Provider<ConnectionStateRepository> connectionStateRepository;
    public Provider<LogsRepositoryImpl> logsRepositoryImpl;
    public Provider<LogsRepository> logsRepository;
    public Provider<DefaultLogger> defaultLogger;
    public Provider<Logger> logger;
    public Provider<MediaApi> mediaApi;
    public Provider<UploadFilesRepositoryImpl> uploadFilesRepositoryImpl;
    public Provider<UploadFilesRepository> uploadFilesRepository;
    public Provider<Interceptor> authInterceptor;
    public Provider<ChatStorage> configStore;
    public Provider<Interceptor> loggingInterceptor;
    public Provider<Set<Interceptor>> interceptors;
    public Provider<OkHttpClient> httpClient;
    public Provider<Moshi> moshi;
    public Provider<Converter.Factory> converterFactory;
    public Provider<Schedulers> networkConfig;
    public Provider<Resource.Loader> environment;
    public Provider<CallAdapter.Factory> callAdapterFactory;
    public Provider<Retrofit> retrofit;
    public Provider<SdkContext> sdkContext;
    public Provider<ConfigApi> configApi;
    public Provider<ProfileRepositoryImpl> profileRepositoryImpl;
    public Provider<ProfileRepository> profileRepository;
    public Provider<ConfigRepository> configRepository;
    public Provider<DeviceApi> deviceApi;
    public Provider<DeviceRepository> deviceRepository;
    public Provider<HistoryRepositoryImpl> historyRepositoryImpl;
    public Provider<HistoryRepository> historyRepository;
    public Provider<HistoryPresenter> historyPresenter;
    public Provider<PaginationRepositoryImpl> paginationRepositoryImpl;
    public Provider<PaginationRepository> paginationRepository;
    public Provider<Transmitter> transmitter;
    public Provider<SdkDb> database;
    public final AppModule module;

    /**
     * Each factory keeps the provider references it is given when it is constructed, so every
     * field must be assigned before any later line passes it on. Moving a line above its
     * dependency would hand that factory a null provider. The raw Provider casts are needed
     * because Java generics are invariant, so a Provider<XImpl> cannot be assigned to a
     * Provider<X>. Those casts are why unchecked and rawtypes warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void initialize(SdkModule sdkModule, MoshiModule moshiModule, NetworkModule networkModule,
                                 DatabaseModule databaseModule) {
        // Not wrapped in DoubleCheck, so nothing here caches it. It reaches the graph only through
        // the interceptor set, which only the memoized HTTP client reads.
        authInterceptor = new NetworkModuleProvideAuthInterceptorFactory(networkModule);
        // Storage is wrapped in DoubleCheck, so the logging interceptor, the repositories, the
        // socket states and config() all share one ChatStorage. It is assigned before the logging
        // interceptor because that factory takes this provider at construction.
        configStore = DoubleCheck.provider(new SdkModuleProvideStorageFactory(sdkModule));
        loggingInterceptor = new NetworkModuleProvideLoggingInterceptorFactory(networkModule, configStore);
        // The sizes 2 and 0 declare two individual providers and no collection providers, which
        // matches the two addProvider calls. Keep them in step when an interceptor is added.
        interceptors = SetFactory.<Interceptor>builder(2, 0).addProvider(authInterceptor)
                .addProvider(loggingInterceptor).build();
        // The client and Retrofit are memoized. The interceptor set and the converter and
        // call-adapter factories are therefore requested only when this chain is first built.
        httpClient = DoubleCheck.provider(new NetworkModuleProvideOkHttpClientFactory(networkModule, interceptors));
        moshi = DoubleCheck.provider(new MoshiModuleProvideMoshiFactory(moshiModule));
        converterFactory = new NetworkModuleProvideConverterFactoryFactory(networkModule, moshi);
        // The field networkConfig holds the Schedulers. It is memoized and passed to nearly every
        // repository, so they all receive the same Schedulers instance.
        networkConfig = DoubleCheck.provider(new SdkModuleProvideSchedulersFactory(sdkModule));
        // Unscoped, like converterFactory. It is consumed only by callAdapterFactory, and through
        // that by the memoized Retrofit.
        environment = new NetworkModuleProvideResourceLoaderFactory(networkModule, moshi);
        callAdapterFactory = new NetworkModuleProvideCallAdapterFactoryFactory(networkModule, networkConfig,
                environment);
        retrofit = DoubleCheck.provider(new NetworkModuleProvideRetrofitFactory(networkModule, httpClient,
                converterFactory, callAdapterFactory));
        // This provider is built but never stored.
        DoubleCheck.provider(new NetworkModuleProvideApiServiceFactory(networkModule, retrofit));
        sdkContext = DoubleCheck.provider(new SdkModuleProvideSdkContextFactory(sdkModule));
        configApi = DoubleCheck.provider(new NetworkModuleProvideConfigApiFactory(networkModule, retrofit));
        // Only the DoubleCheck wrapper is memoized; profileRepositoryImpl holds the bare factory.
        // A get() on the Impl field goes around the shared instance that configRepository,
        // sendMessageRepository and the chat screen receive. The same split applies to every Impl
        // and interface pair assigned below.
        profileRepository = DoubleCheck.provider(
                (Provider) (profileRepositoryImpl = new ProfileRepositoryImplFactory(networkConfig, configStore)));
        configRepository = new ConfigRepositoryFactory(sdkContext, networkConfig, configStore, configApi,
                profileRepository);
        deviceApi = DoubleCheck.provider(new NetworkModuleProvideDeviceApiFactory(networkModule, retrofit));
        deviceRepository = new DeviceRepositoryFactory(sdkContext, networkConfig, configStore, deviceApi);
        historyRepository = DoubleCheck.provider(
                (Provider) (historyRepositoryImpl = new HistoryRepositoryImplFactory(networkConfig, configStore)));
        // Unscoped, but it receives the memoized history repository. Every presenter built here
        // therefore sees the same repository as the socket delegates and the chat view model.
        historyPresenter = new HistoryPresenterFactory(historyRepository);
        paginationRepository = DoubleCheck.provider(
                (Provider) (paginationRepositoryImpl = new PaginationRepositoryImplFactory(networkConfig)));
        // Memoized so the chat view model and the socket message delegates share one transmitter.
        // The inner factory comes from a shared InstanceHolder rather than being built here.
        transmitter = DoubleCheck.provider(new SdkModuleProvideTransmitterFactory(sdkModule,
                DefaultTransmitterFactory.InstanceHolder.INSTANCE));
        // Depends on sdkContext and must precede agentRepository, whose factory takes this
        // provider.
        database = DoubleCheck.provider(new DatabaseModuleProvideDatabaseFactory(databaseModule, sdkContext));
        agentRepository = DoubleCheck.provider(
                (Provider) (agentRepositoryImpl = new AgentRepositoryImplFactory(networkConfig, database)));
        typingRepository = DoubleCheck.provider(
                (Provider) (typingRepositoryImpl = new TypingRepositoryImplFactory(networkConfig)));
        sendMessageRepository = DoubleCheck.provider((Provider) (sendMessageRepositoryImpl =
                new SendMessageRepositoryImplFactory(networkConfig, profileRepository)));
        chatStateRepository = DoubleCheck.provider(
                (Provider) (chatStateRepositoryImpl = new ChatStateRepositoryImplFactory(networkConfig)));
        // One memoized instance, shared by the chat view model and every socket state that takes
        // it.
        connectionStateRepository = DoubleCheck.provider(ConnectionStateRepositoryFactory.InstanceHolder.INSTANCE);
        logsRepository = DoubleCheck.provider(
                (Provider) (logsRepositoryImpl = new LogsRepositoryImplFactory(networkConfig)));
        // Unscoped, but consumed only by the memoized logger on the next line. In this component
        // it is therefore requested when logger is first read.
        defaultLogger = new DefaultLoggerFactory(logsRepository);
        logger = DoubleCheck.provider(new SdkModuleProvideLoggerFactory(sdkModule, defaultLogger));
        mediaApi = DoubleCheck.provider(new NetworkModuleProvideMediaApiFactory(networkModule, retrofit));
        // Needs mediaApi, assigned on the line above, along with sdkContext, networkConfig and
        // configStore.
        uploadFilesRepository = DoubleCheck.provider((Provider) (uploadFilesRepositoryImpl =
                new UploadFilesRepositoryImplFactory(sdkContext, networkConfig, mediaApi, configStore)));
    }

    /**
     * The module is stored before initialize runs, though initialize does not read it.
     */
    public AppComponent(SdkModule sdkModule, MoshiModule moshiModule, NetworkModule networkModule,
                        DatabaseModule databaseModule, AppModule module) {
        this.module = module;
        initialize(sdkModule, moshiModule, networkModule, databaseModule);
    }

    /**
     * Returns the memoized storage, the same instance the rest of the graph receives.
     */
    @Override
    public ChatStorage config() {
        return configStore.get();
    }

    /**
     * As an inner class this reads the enclosing component's providers. Repositories memoized
     * there are shared by every FragmentComponentImpl, while providers created here belong to this
     * instance only.
     */
    public final class FragmentComponentImpl implements FragmentComponent {
        public Provider<AdapterDelegate<ChatItem>> fallbackDelegate;
        public Provider<AdapterDelegate<ChatItem>> agentStatusDelegate;
        public Provider<AdapterDelegate<ChatItem>> clientStatusDelegate;
        public Provider<ClientTextItemDelegate> clientTextItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> clientTextDelegate;
        public Provider<ClientFileItemDelegate> clientFileItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> clientFileDelegate;
        public Provider<ClientUploadItemDelegate> clientUploadItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> clientUploadDelegate;
        public Provider<AgentTextItemDelegate> agentTextItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> agentTextDelegate;
        public Provider<AgentUploadItemDelegate> agentUploadItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> agentUploadDelegate;
        public Provider<AgentFileItemDelegate> agentFileItemDelegate;
        public Provider<AdapterDelegate<ChatItem>> agentFileDelegate;
        public Provider<AdapterDelegate<ChatItem>> placeholderDelegate;
        public Provider<Set<AdapterDelegate<ChatItem>>> delegates;
        public Provider<AdapterDelegatesManager<ChatItem>> delegatesManager;
        public Provider<ChatViewModel> chatViewModel;

        public final void initialize(FragmentModule fragmentModule) {
            // Not memoized; it is read only through the delegates set below.
            fallbackDelegate = new FragmentModuleProvideFallbackDelegateFactory(fragmentModule);
            agentStatusDelegate = new FragmentModuleProvideAgentStatusDelegateFactory(fragmentModule,
                    AgentStatusItemDelegateFactory.InstanceHolder.INSTANCE);
            clientStatusDelegate = new FragmentModuleProvideClientStatusDelegateFactory(fragmentModule,
                    ClientStatusItemDelegateFactory.InstanceHolder.INSTANCE);
            // A single alias of the enclosing agent repository provider is passed to all six item
            // delegate factories. They all resolve to the same memoized repository.
            Provider<AgentRepository> agents = AppComponent.this.agentRepository;
            clientTextItemDelegate = new ClientTextItemDelegateFactory(agents);
            clientTextDelegate = new FragmentModuleProvideClientTextDelegateFactory(fragmentModule,
                    clientTextItemDelegate);
            clientFileItemDelegate = new ClientFileItemDelegateFactory(agents);
            clientFileDelegate = new FragmentModuleProvideClientFileDelegateFactory(fragmentModule,
                    clientFileItemDelegate);
            clientUploadItemDelegate = new ClientUploadItemDelegateFactory(agents);
            clientUploadDelegate = new FragmentModuleProvideClientUploadDelegateFactory(fragmentModule,
                    clientUploadItemDelegate);
            agentTextItemDelegate = new AgentTextItemDelegateFactory(agents);
            agentTextDelegate = new FragmentModuleProvideAgentTextDelegateFactory(fragmentModule,
                    agentTextItemDelegate);
            agentUploadItemDelegate = new AgentUploadItemDelegateFactory(agents);
            agentUploadDelegate = new FragmentModuleProvideAgentUploadDelegateFactory(fragmentModule,
                    agentUploadItemDelegate);
            agentFileItemDelegate = new AgentFileItemDelegateFactory(agents);
            agentFileDelegate = new FragmentModuleProvideAgentFileDelegateFactory(fragmentModule,
                    agentFileItemDelegate);
            placeholderDelegate = new FragmentModuleProvidePlaceholderDelegateFactory(fragmentModule,
                    PlaceholderItemDelegateFactory.InstanceHolder.INSTANCE);
            // The sizes 10 and 0 declare ten individual providers and no collection providers,
            // which matches the ten addProvider calls. None of these providers is wrapped in
            // DoubleCheck, so nothing here caches the delegates between reads of the set.
            delegates = SetFactory.<AdapterDelegate<ChatItem>>builder(10, 0).addProvider(fallbackDelegate)
                    .addProvider(agentStatusDelegate).addProvider(clientStatusDelegate)
                    .addProvider(clientTextDelegate).addProvider(clientFileDelegate)
                    .addProvider(clientUploadDelegate).addProvider(agentTextDelegate)
                    .addProvider(agentUploadDelegate).addProvider(agentFileDelegate)
                    .addProvider(placeholderDelegate).build();
            // Memoized per FragmentComponentImpl, so this component reads the set above once. A
            // new FragmentComponentImpl builds its own manager.
            delegatesManager = DoubleCheck.provider(new FragmentModuleProvideDelegatesManagerFactory(fragmentModule,
                    delegates));
            AppComponent component = AppComponent.this;
            // Unscoped: each get() goes to ChatViewModelFactory. All of its dependencies are the
            // enclosing component's providers, so every view model built here shares the same
            // memoized repositories, transmitter and storage.
            chatViewModel = new ChatViewModelFactory(component.agentRepository, component.profileRepository,
                    component.connectionStateRepository, component.chatStateRepository, component.historyRepository,
                    component.paginationRepository, component.sendMessageRepository, component.typingRepository,
                    component.transmitter, component.logsRepository, component.uploadFilesRepository,
                    component.configStore);
        }

        public FragmentComponentImpl(FragmentModule fragmentModule) {
            initialize(fragmentModule);
        }
    }

    /**
     * The DoubleCheck providers in this class are per instance. Two DelegateComponentImpl
     * instances would each hold their own state context, socket service, router, reconnect
     * strategy and state machine, while sharing the app-wide repositories.
     */
    public final class DelegateComponentImpl implements DelegateComponent {
        public Provider<IdleState> idleState;
        public Provider<ReconnectStrategy> reconnectStrategy;
        public Provider<ConnectingState> connectingState;
        public Provider<ConnectedState> connectedState;
        public Provider<DisconnectedState> disconnectedState;
        public Provider<ClosedState> closedState;
        public Provider<Map<Class<? extends State>, Provider<State>>> states;
        public Provider<StateMachine> stateMachine;
        public Provider<SocketUrlProvider> socketUrlProvider;
        public Provider<MeIdDelegate> meIdDelegate;
        public Provider<MeUrlPathDelegate> meUrlPathDelegate;
        public Provider<MeHistoryDelegate> meHistoryDelegate;
        public Provider<UserDelegate> userDelegate;
        public Provider<UserNameDelegate> userNameDelegate;
        public Provider<UserTitleDelegate> userTitleDelegate;
        public Provider<UserPhotoDelegate> userPhotoDelegate;
        public Provider<UserTypingDelegate> userTypingDelegate;
        public Provider<MessageIdDelegate> messageIdDelegate;
        public Provider<MessageAckDelegate> messageAckDelegate;
        public Provider<TextMessageDelegate> textMessageDelegate;
        public Provider<ImageMessageDelegate> imageMessageDelegate;
        public Provider<JpegMessageDelegate> jpegMessageDelegate;
        public Provider<PngMessageDelegate> pngMessageDelegate;
        public Provider<GifMessageDelegate> gifMessageDelegate;
        public Provider<VideoMessageDelegate> videoMessageDelegate;
        public Provider<Mp4MessageDelegate> mp4MessageDelegate;
        public Provider<AudioMessageDelegate> audioMessageDelegate;
        public Provider<ApplicationMessageDelegate> applicationMessageDelegate;
        public Provider<ZipMessageDelegate> zipMessageDelegate;
        public Provider<Map<String, Delegate>> delegates;
        public Provider<UnhandledMessageDelegate> unhandledDelegate;
        public Provider<MessageRouter> messageRouter;
        public Provider<StateContext> stateContext;
        public Provider<JivoWebSocketService> webSocketService;

        /**
         * The ordering rule from the outer initialize applies here too. The raw casts let
         * providers of concrete delegate and state types populate maps typed on Delegate and
         * State.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public final void initialize(ServiceModule serviceModule, StateMachineModule stateMachineModule,
                                     DispatchModule dispatchModule) {
            AppComponent component = AppComponent.this;
            socketUrlProvider = new SocketUrlProviderFactory(component.sdkContext, component.configStore);
            meIdDelegate = new MeIdDelegateFactory(component.profileRepository, component.configRepository);
            meUrlPathDelegate = new MeUrlPathDelegateFactory(component.configStore);
            meHistoryDelegate = new MeHistoryDelegateFactory(component.historyRepository,
                    component.paginationRepository, component.configRepository, component.transmitter);
            userDelegate = new UserDelegateFactory(component.agentRepository);
            userNameDelegate = new UserNameDelegateFactory(component.agentRepository);
            userTitleDelegate = new UserTitleDelegateFactory(component.agentRepository);
            userPhotoDelegate = new UserPhotoDelegateFactory(component.agentRepository);
            userTypingDelegate = new UserTypingDelegateFactory(component.typingRepository);
            messageIdDelegate = new MessageIdDelegateFactory(component.historyRepository,
                    component.sendMessageRepository);
            messageAckDelegate = new MessageAckDelegateFactory(component.historyRepository);
            // The ten content-type delegates take the same six dependencies in the same order. A
            // change to one constructor usually means a matching change across the others.
            textMessageDelegate = new TextMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            imageMessageDelegate = new ImageMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            jpegMessageDelegate = new JpegMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            pngMessageDelegate = new PngMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            gifMessageDelegate = new GifMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            videoMessageDelegate = new VideoMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            mp4MessageDelegate = new Mp4MessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            audioMessageDelegate = new AudioMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            applicationMessageDelegate = new ApplicationMessageDelegateFactory(component.chatStateRepository,
                    component.profileRepository, component.historyRepository, component.paginationRepository,
                    component.typingRepository, component.transmitter);
            zipMessageDelegate = new ZipMessageDelegateFactory(component.chatStateRepository,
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
            // Memoized and given to the router separately from the keyed map, not as one of its
            // entries.
            unhandledDelegate = DoubleCheck.provider(new DispatchModuleProvideUnhandledDelegateFactory(dispatchModule));
            messageRouter = DoubleCheck.provider(new DispatchModuleProvideMessageRouterFactory(dispatchModule,
                    delegates, unhandledDelegate, AppComponent.this.moshi,
                    (Provider) PayloadParserFactory.InstanceHolder.INSTANCE));
            // The state context and socket service are memoized per component, so every state
            // built below shares the same two instances.
            stateContext = DoubleCheck.provider(new ServiceModuleProvideStateContextFactory(serviceModule));
            webSocketService = DoubleCheck.provider(new ServiceModuleProvideWebSocketServiceFactory(serviceModule));
            idleState = new IdleStateFactory(stateContext, webSocketService,
                    AppComponent.this.connectionStateRepository);
            // Memoized so the connecting and disconnected states receive one shared reconnect
            // strategy.
            reconnectStrategy = DoubleCheck.provider(ReconnectStrategyFactory.InstanceHolder.INSTANCE);
            connectingState = new ConnectingStateFactory(stateContext, webSocketService, AppComponent.this.configStore,
                    reconnectStrategy, AppComponent.this.connectionStateRepository, AppComponent.this.agentRepository);
            connectedState = new ConnectedStateFactory(webSocketService, webSocketService,
                    AppComponent.this.configStore, AppComponent.this.moshi,
                    AppComponent.this.connectionStateRepository, AppComponent.this.agentRepository);
            disconnectedState = new DisconnectedStateFactory(stateContext, webSocketService, reconnectStrategy,
                    AppComponent.this.connectionStateRepository);
            closedState = new ClosedStateFactory(stateContext, webSocketService);
            // MapProviderFactory yields a map of providers, not instances. A state is built only
            // when its entry's get() is called. The state factories are not wrapped in
            // DoubleCheck, so nothing here caches a state between those calls. The builder size 5
            // matches the five class keys.
            states = MapProviderFactory.<Class<? extends State>, State>builder(5)
                    .put(IdleState.class, (Provider) idleState)
                    .put(ConnectingState.class, (Provider) connectingState)
                    .put(ConnectedState.class, (Provider) connectedState)
                    .put(DisconnectedState.class, (Provider) disconnectedState)
                    .put(ClosedState.class, (Provider) closedState).build();
            // Memoized per component. The state machine receives the provider map once and
            // resolves states from it on demand.
            stateMachine = DoubleCheck.provider(new StateMachineModuleProvideStateMachineFactory(stateMachineModule,
                    states));
        }

        /**
         * Builds the whole subcomponent graph at construction. Nothing is created until a
         * provider's get() is called.
         */
        public DelegateComponentImpl(ServiceModule serviceModule, StateMachineModule stateMachineModule,
                                     DispatchModule dispatchModule) {
            initialize(serviceModule, stateMachineModule, dispatchModule);
        }
    }
}
