/*
 * Sends an InputStream as an OkHttp request body with the given media type; writing closes the
 * stream, so the body is written once.
 */
package app.livedata2

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.InputStream

class StreamRequestBody(
    private val contentType: MediaType?,
    private val stream: InputStream
) : RequestBody() {

    override fun contentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        stream.source().use {
            sink.writeAll(it)
        }
    }
}
