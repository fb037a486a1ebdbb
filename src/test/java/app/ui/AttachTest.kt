/*
 * Attaches a photo and a document through the chat screen and follows each upload. Each goes
 * through a gain-access request to the api host and a form POST of the file to the bucket URL it
 * returns. It ends as a sent message whose data is the returned key on the files host. The mock
 * server's queue decides every answer, so attach enqueues a file's answers before starting it, and
 * each test waits for one file to settle before the next. Results are read from the upload
 * repository, the adapter's view types and the bound holders.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import app.chat.connection.ConnectionState
import app.tlsServer
import app.ui.binding.ClientFileBinding
import app.ui.binding.ClientImageBinding
import app.ui.binding.FragmentJivoChatBinding
import app.ui.binding.UploadingFileBinding
import app.viewmodel.state.group.beta.BindingHolder
import app.waitFor
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.ui.chat.JivoChatActivity
import com.fensanix.sdk.ui.imageviewer.ImageViewerActivity
import com.ms.heineken.LocalFiles
import com.ms.heineken.attach
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowResolveInfo
import upload.AttachmentState
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class AttachTest {

    private val server = tlsServer().apply {
        // This 404 answers the config request of Jivo.init, so openChat fills the config store by
        // hand.
        enqueue(MockResponse().setResponseCode(404))
        start()
    }
    private val folder = Files.createTempDirectory("attach").toFile()
    /**
     * Lazy, so the activity is only built once openChat has initialised the SDK.
     */
    private val activity by lazy { Robolectric.buildActivity(JivoChatActivity::class.java).setup().get() }
    private val chat by lazy { DataBindingUtil.getBinding<FragmentJivoChatBinding>(activity.supportFragmentManager.fragments.single().requireView())!! }
    private val uploads get() = Jivo.component.uploadFilesRepository.get().observableState.value!!.files

    @After
    fun stop() = server.shutdown()

    // The SDK as the application starts it with the widget's hosts stored, online, and its chat screen open.
    private fun openChat() {
        Robolectric.setupContentProvider(LocalFiles::class.java, "local")
        Jivo.init(RuntimeEnvironment.getApplication(), "w", server.url("/").toString())
        // Takes the config request off the queue, leaving the upload requests for the takeRequest
        // calls in the test.
        server.takeRequest()
        // Nothing serves files.example; it only forms the URLs of sent messages.
        Jivo.component.configStore.get().apply { siteId = "42"; apiHost = "${server.hostName}:${server.port}"; filesHost = "files.example" }
        Jivo.component.profileRepository.get().updateProfile("7")
        Jivo.component.connectionStateRepository.get().setState(ConnectionState.Online)
        // The attach button is only enabled once the connection is online.
        waitFor { chat.attachButton.isEnabled }
    }

    private fun attach(name: String, vararg responses: MockResponse) {
        responses.forEach(server::enqueue)
        attach(activity, chat, File(folder, name).apply { writeText("content of $name") })
    }

    /**
     * Access answer: the bucket URL on the mock server, the form fields, and the key under which
     * the file will sit on the files host.
     */
    private fun access(key: String) = MockResponse().setBody("""{"ok":true,"url":"${server.url("/bucket")}","date":"d1",
        |"policy":"p1","credential":"c1","algorithm":"a1","signature":"s1","key":"$key"}""".trimMargin())

    private fun rows(): List<Int> {
        val list = chat.messageList
        return (0 until list.adapter!!.itemCount).map(list.adapter!!::getItemViewType)
    }

    private fun holder(position: Int): BindingHolder<*> {
        val list = chat.messageList
        // A fixed size and a layout pass make the RecyclerView create and bind holders, which an
        // unlaid-out list does not have.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position) as BindingHolder<*>
    }

    @Test
    fun uploadedPhotoAndDocumentAreSentWithTheirStoredUrlsAsTheirOwnRows() {
        openChat()
        val sent = Jivo.component.sendMessageRepository.get().observableState
        attach("a.png", access("media/1.png"), MockResponse().setResponseCode(204))
        // Waiting here keeps the second file's answers from being taken by the first upload.
        waitFor { sent.value!!.messages.size == 1 }
        attach("b.pdf", access("media/2.pdf"), MockResponse().setResponseCode(204))
        waitFor { sent.value!!.messages.size == 2 && uploads.isEmpty() }

        assertEquals(listOf("image/png" to "https://files.example/media/1.png", "application/pdf" to "https://files.example/media/2.pdf"),
            sent.value!!.messages.map { it.type to it.data })
        // Position 0 is the newer document and position 1 the photo; tapping the photo opens the
        // image viewer on its files-host URL.
        assertEquals(listOf(5, 6), rows())
        (holder(1).binding as ClientImageBinding).mediaFrame.performClick()
        val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name to "https://files.example/media/1.png", viewer.component!!.className to viewer.getStringExtra("url"))
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/media/2.pdf"))
        // Registers an activity for the document's VIEW intent so tapping the document can start
        // it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(view, ShadowResolveInfo.newResolveInfo("viewer", "viewer", "viewer.Main"))
        (holder(0).binding as ClientFileBinding).bubble.performClick()
        assertTrue(view.filterEquals(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity))
        // The first upload request is the gain-access call, carrying the extension and the content
        // type.
        assertEquals("/api/1.0/sites/42/widgets/w/media/transfer/access/gain?allowContentType=1&extension=png&type=image%2Fpng",
            server.takeRequest().path)
        // The second is the form POST to the bucket, which must carry the key, every access field
        // and the file itself.
        val body = server.takeRequest().body.readUtf8()
        listOf("media/1.png", "p1", "c1", "a1", "d1", "s1", "x-amz-signature", "filename=\"a.png\"", "content of a.png").forEach {
            assertTrue(it, body.contains(it))
        }
    }

    @Test
    fun refusedAccessLeavesThePhotoAndDocumentRowsFailed() {
        openChat()
        val refused = MockResponse().setResponseCode(403).setBody("""{"ok":false,"violation_list":{"widget":"Media access denied"}}""")
        // Counts uploads failed with the message from the refusal's violation_list.
        fun failed() = uploads.values.count { it.uploadState == AttachmentState.Failed("Media access denied") }
        attach("a.png", refused)
        waitFor { failed() == 1 }
        attach("b.pdf", refused)
        // Both failed uploads stay as rows of their own, with view types unlike the sent ones.
        waitFor { failed() == 2 && rows() == listOf(9, 10) }

        // Position 0, the newer document, offers the failed action text.
        assertEquals("Upload failed", (holder(0).binding as UploadingFileBinding).actionText.text.toString())
    }
}
