/*
 * Test helpers for Robolectric: an HTTPS MockWebServer using a PKCS12 key from test resources, a
 * polling wait that drives the main looper, and a collector of the visible texts in a view tree.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.Protocol
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * Serves only as the class whose loader finds the key file.
 */
private object TestKeys

/**
 * A local server over TLS with the test key, which the test JVM's trust store holds.
 */
fun tlsServer() = MockWebServer().apply {
    val password = "changeit".toCharArray()
    val keys = KeyStore.getInstance("PKCS12").apply { load(TestKeys::class.java.getResourceAsStream("/localhost.p12"), password) }
    val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
    // Null trust managers and random source take the JVM defaults; false turns off proxy
    // tunnelling.
    useHttps(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }.socketFactory, false)
    protocols = listOf(Protocol.HTTP_1_1)
}

/**
 * Runs the main looper until the condition holds, for at most ten seconds.
 */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue(System.currentTimeMillis() < end)
        Thread.sleep(10)
        // The test runs on the main looper's thread, so posted work such as LiveData postValue
        // runs only when the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * The texts a view shows, in layout order.
 */
fun texts(view: View): List<String> = when {
    // A hidden view adds nothing for its whole subtree, whether INVISIBLE or GONE.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
