/*
 * Wires the SDK's HTTP stack from one base URL: Moshi feeds both the Retrofit converter and the
 * Resource.Loader, the loader and Schedulers feed a LiveData call adapter, a set of interceptors
 * configures OkHttp, and Retrofit combines client, converter and adapter to create the ConfigApi,
 * DeviceApi and MediaApi proxies. Each method builds a new object per call, so sharing depends on
 * how the graph scopes them.
 */
package app.di.module;

import java.util.Set;

import com.fensanix.sdk.network.HostInterceptor;
import com.fensanix.sdk.network.retrofit.LiveDataCallAdapterFactory;
import com.squareup.moshi.Moshi;

import app.api.ConfigApi;
import app.api.DeviceApi;
import app.api.MediaApi;
import app.resource.Resource;
import app.schedulers.Schedulers;
import app.sdk.storage.ChatStorage;
import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * sdkBaseUrl is the SDK base URL setting: Retrofit's base and the "url:sdk" host.
 */
@Module
public final class NetworkModule {
    public final String sdkBaseUrl;

    public NetworkModule(String sdkBaseUrl) {
        this.sdkBaseUrl = sdkBaseUrl;
    }

    @Provides
    public Interceptor provideHostInterceptor(ChatStorage storage) {
        return new HostInterceptor(sdkBaseUrl, storage);
    }

    @Provides
    public OkHttpClient provideOkHttpClient(Set<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as application interceptors, run in the set's iteration order; an empty set gives
        // a client with none.
        builder.interceptors().addAll(interceptors);
        return builder.build();
    }

    @Provides
    public Converter.Factory provideConverterFactory(Moshi moshi) {
        return MoshiConverterFactory.create(moshi);
    }

    @Provides
    public Resource.Loader provideResourceLoader(Moshi moshi) {
        return new Resource.Loader(moshi);
    }

    /**
     * Call adapter factories added to Retrofit are consulted before its built-in adapters.
     */
    @Provides
    public CallAdapter.Factory provideCallAdapterFactory(Schedulers schedulers, Resource.Loader loader) {
        return new LiveDataCallAdapterFactory(schedulers, loader);
    }

    @Provides
    public Retrofit provideRetrofit(OkHttpClient client, Converter.Factory converterFactory,
                                    CallAdapter.Factory callAdapterFactory) {
        // Retrofit's baseUrl throws IllegalArgumentException if sdkBaseUrl is not an HTTP URL or
        // has a path not ending in '/'.
        return new Retrofit.Builder().baseUrl(sdkBaseUrl).client(client).addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory).build();
    }

    @Provides
    public ConfigApi provideConfigApi(Retrofit retrofit) {
        return retrofit.create(ConfigApi.class);
    }

    @Provides
    public DeviceApi provideDeviceApi(Retrofit retrofit) {
        return retrofit.create(DeviceApi.class);
    }

    @Provides
    public MediaApi provideMediaApi(Retrofit retrofit) {
        return retrofit.create(MediaApi.class);
    }
}
