package app.api

import app.chat.file.AttachedFile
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import upload.AttachmentState
import upload.UploadFilesRepository

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val server = tlsServer().apply { start() }
    private val host = "${server.hostName}:${server.port}"
    private val schedulers = LimiterImpl(3)
    private val storage = ChatStorage(RuntimeEnvironment.getApplication())
    private val sdkContext = SdkContext(RuntimeEnvironment.getApplication(), "widget1")
    private val module = NetworkModule(server.url("/sdk/").toString())
    private val retrofit = MoshiModule().provideMoshi().let { moshi ->
        module.provideRetrofit(
            module.provideOkHttpClient(setOf(module.provideLoggingInterceptor(storage))),
            module.provideConverterFactory(moshi),
            module.provideCallAdapterFactory(schedulers, module.provideResourceLoader(moshi)))
    }
    private val file = AttachedFile("a.txt", "document", "txt", "text/plain", "hello".byteInputStream(), "content://a", 5)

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
        waitFor { completed }

        assertEquals(listOf("42", host, "api.example", "files.example"),
            listOf(storage.siteId, storage.chatserverHost, storage.apiHost, storage.filesHost))
        val request = server.takeRequest()
        assertEquals("/sdk/config/widget1", request.path)
        assertNull(request.getHeader("url"))
    }

    @Test
    fun uploadPostsAccessFieldsAndFileThenHandsOnTheUrl() {
        storage.siteId = "42"
        storage.apiHost = host
        storage.filesHost = "files.example"
        server.enqueue(MockResponse().setBody("""{"ok":true,"url":"${server.url("/bucket")}","date":"d1","policy":"p1",
            |"credential":"c1","algorithm":"a1","signature":"s1","key":"media/a.txt"}""".trimMargin()))
        server.enqueue(MockResponse().setResponseCode(204))
        var url: String? = null

        UploadFilesRepository(sdkContext, schedulers, module.provideMediaApi(retrofit), storage).unloadFile(file) { url = it }
        waitFor { url != null }

        assertEquals("https://files.example/media/a.txt", url)
        assertEquals("/api/1.0/sites/42/widgets/widget1/media/transfer/access/gain?allowContentType=1&extension=txt&type=text%2Fplain",
            server.takeRequest().path)
        val upload = server.takeRequest()
        assertEquals("/bucket", upload.path)
        val body = upload.body.readUtf8()
        listOf("media/a.txt", "p1", "c1", "a1", "d1", "s1", "x-amz-signature", "filename=\"a.txt\"", "hello").forEach {
            assertTrue(it, body.contains(it))
        }
    }

    @Test
    fun refusedAccessMarksTheFileFailedWithTheErrorMessage() {
        storage.siteId = "42"
        storage.apiHost = host
        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"ok":false,"violation_list":{"widget":"Media access denied"}}"""))
        val repository = UploadFilesRepository(sdkContext, schedulers, module.provideMediaApi(retrofit), storage)

        repository.unloadFile(file) { throw AssertionError(it) }
        waitFor { repository.currentState.files["content://a"]?.uploadState is AttachmentState.Failed }

        assertEquals(AttachmentState.Failed("Media access denied"), repository.currentState.files.getValue("content://a").uploadState)
    }
}
