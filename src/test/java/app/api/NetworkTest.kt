/*
 * Tests the config load end to end. Retrofit, built with the production HostInterceptor, Moshi
 * converter and LiveData adapter, talks to a local TLS server, and the test checks what lands in
 * ChatStorage and what request the server received.
 */
package app.api

import app.tlsServer
import app.waitFor
import app.di.module.MoshiModule
import app.di.module.NetworkModule
import app.factory.SdkSession
import app.limiter.LimiterImpl
import app.sdk.SdkContext
import app.sdk.storage.ChatStorage
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /**
     * Started when the test instance is built; JUnit makes a new instance for each test, and stop
     * shuts the server down afterwards.
     */
    private val server = tlsServer().apply { start() }
    private val host = "${server.hostName}:${server.port}"
    private val schedulers = LimiterImpl(3)
    private val storage = ChatStorage(RuntimeEnvironment.getApplication())
    private val sdkContext = SdkContext(RuntimeEnvironment.getApplication(), "widget1")
    private val module = NetworkModule(server.url("/sdk/").toString())
    private val retrofit = MoshiModule().provideMoshi().let { moshi ->
        module.provideRetrofit(
            module.provideOkHttpClient(setOf(module.provideHostInterceptor(storage))),
            module.provideConverterFactory(moshi),
            module.provideCallAdapterFactory(schedulers, module.provideResourceLoader(moshi)))
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun configLoadFillsStorageThenCompletes() {
        server.enqueue(MockResponse().setBody(
            """{"site_id":"42","chatserver_host":"$host","api_host":"api.example","files_host":"files.example"}"""))
        var completed = false
        val session = SdkSession(sdkContext, schedulers, storage, module.provideConfigApi(retrofit))
        session.completion = { completed = true }

        session.load()
        // waitFor idles the main looper, where values posted from the io pool are delivered.
        waitFor { completed }

        assertEquals(listOf("42", host, "api.example", "files.example"),
            listOf(storage.siteId, storage.chatserverHost, storage.apiHost, storage.filesHost))
        val request = server.takeRequest()
        // The widget id given to SdkContext ends the path under the /sdk/ base.
        assertEquals("/sdk/config/widget1", request.path)
        // Any "url" tag must be stripped before the request leaves the client.
        assertNull(request.getHeader("url"))
    }
}
