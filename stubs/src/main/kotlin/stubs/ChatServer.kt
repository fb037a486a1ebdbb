// A stand-in for the chat server, for local runs: one HTTPS + WSS port serving the config, device
// registration, media access, upload and download, and the atom socket protocol. It keeps the
// history, assigns ids, prints what it receives, and plays the agent from standard input.
package stubs

import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.ws.RealWebSocket
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.security.KeyStore
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

typealias Frame = Map<String, String?>

class Stored(val type: String, val bytes: ByteArray)

class ChatServer(private val host: String) : Dispatcher() {
    private val siteIds = HashMap<String, String>()        // widget id -> site id
    private val clientIds = HashMap<String, String>()      // socket path -> client id
    private val devices = HashMap<String, Frame>()         // device id -> registration
    private val issuedKeys = HashSet<String>()
    private val files = HashMap<String, Stored>()          // key -> uploaded file
    private val history = ArrayList<Frame>()               // oldest first
    private val acked = ArrayList<String>()
    private val sockets = HashMap<WebSocket, String>()     // open socket -> client id
    private val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")) }
    private var lastTimestamp = 0L
    private var sequence = 0L
    private var agent = "1"
    private var confirm = true

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val segments = url.pathSegments
        println("<- ${request.method} ${request.path}")
        return when {
            segments[0] == "atom" -> MockResponse().withWebSocketUpgrade(Connection(url.encodedPath))
            request.method == "GET" && segments.size > 1 && segments[segments.size - 2] == "config" -> {
                val siteId = siteIds.getOrPut(segments.last()) { (1000 + siteIds.size).toString() }
                reply(200, mapOf("site_id" to siteId, "chatserver_host" to host, "api_host" to host, "files_host" to host))
            }
            request.method == "POST" && segments.size == 4 && segments[0] == "client" && segments[3] == "device" -> {
                val device = parse(request.body.readUtf8()) + ("client_id" to request.getHeader("x-jv-client-id"))
                devices[device["device_id"].orEmpty()] = device
                println("device of site ${segments[1]}, widget ${segments[2]}: $device")
                reply(200, mapOf("ok" to true))
            }
            request.method == "GET" && url.encodedPath.startsWith("/api/1.0/sites/") && url.encodedPath.endsWith("/media/transfer/access/gain") -> access(segments[3], segments[5], url)
            request.method == "POST" && url.encodedPath == "/upload" -> upload(request)
            request.method == "GET" && files.containsKey(url.encodedPath.drop(1)) ->
                files.getValue(url.encodedPath.drop(1)).let { MockResponse().setHeader("Content-Type", it.type).setBody(Buffer().write(it.bytes)) }
            else -> error(404, "path", "not found")
        }
    }

    private fun access(siteId: String, widgetId: String, url: HttpUrl): MockResponse {
        if (siteId !in siteIds.values) return error(404, "site_id", "unknown site $siteId")
        val key = "media/${UUID.randomUUID()}.${url.queryParameter("extension")}"
        val date = Instant.now()
        val policy = Base64.getEncoder().encodeToString(json(mapOf("expiration" to date.plusSeconds(3600).toString(), "key" to key, "content-type" to url.queryParameter("type"))).toByteArray())
        issuedKeys += key
        return reply(200, mapOf("ok" to true, "url" to "https://$host/upload", "date" to date.toString(), "policy" to policy,
            "credential" to "$siteId/$widgetId", "algorithm" to "HMAC-SHA256", "signature" to sign(policy), "key" to key))
    }

    private fun upload(request: RecordedRequest): MockResponse {
        val boundary = request.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: return error(400, "body", "not multipart")
        val fields = HashMap<String, String>()
        var file: Stored? = null
        // Through a peek source the reader gets the body a segment at a time and each boundary
        // search stays within what it has read, not the whole body.
        MultipartReader(request.body.peek(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                if ("filename=" in disposition) file = Stored(part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
                else fields[Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()] = part.body.readUtf8()
            }
        }
        val key = fields["key"]
        if (key !in issuedKeys || file == null) return error(403, "key", "no issued key or no file")
        files[key!!] = file!!
        println("upload $key: ${file!!.bytes.size} bytes, ${file!!.type}, fields $fields")
        return MockResponse().setResponseCode(204)
    }

    private fun sign(text: String) = mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun reply(code: Int, body: Map<String, Any?>) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json(body))

    private fun error(code: Int, field: String, violation: String) = reply(code, mapOf("ok" to false, "violation_list" to mapOf(field to violation)))

    private fun newId(): String {
        lastTimestamp = maxOf(System.currentTimeMillis(), lastTimestamp + 1)
        return "$lastTimestamp.${++sequence}"
    }

    private fun newest() = history.lastOrNull()?.get("id")?.substringBefore('.')

    private fun send(socket: WebSocket, frame: Frame) {
        val text = json(frame)
        println("-> ${sockets[socket]} $text")
        socket.send(text)
    }

    private fun broadcast(frame: Frame) = sockets.keys.forEach { send(it, frame) }

    private fun store(frame: Frame) = frame.also { history += it }

    inner class Connection(private val path: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(this@ChatServer) {
            val parts = path.removePrefix("/atom/").split('/')
            val clientId = clientIds.getOrPut(path) { parts.getOrNull(1) ?: UUID.randomUUID().toString() }
            println("socket $path opened for client $clientId")
            sockets[webSocket] = clientId
            send(webSocket, mapOf("type" to "atom/me.id", "data" to clientId))
            send(webSocket, mapOf("type" to "atom/me.url.path", "data" to "/${parts[0]}/$clientId"))
            send(webSocket, mapOf("type" to "atom/me.history", "data" to newest()))
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(this@ChatServer) {
            val clientId = sockets[webSocket]
            println("<- $clientId $text")
            val frame = parse(text)
            val type = frame["type"].orEmpty()
            when {
                type == "atom/me.history" -> {
                    history.forEach { send(webSocket, it) }
                    send(webSocket, mapOf("type" to "atom/me.history", "data" to newest()))
                }
                type == "atom/message.ack" -> {
                    acked += frame["data"].orEmpty()
                    println("client $clientId acked ${frame["data"]}")
                }
                !type.startsWith("atom/") && '/' in type && confirm -> {
                    val message = store(mapOf("type" to type, "id" to newId(), "from" to clientId, "data" to frame["data"]))
                    println("message ${message["id"]} from client $clientId: $type ${frame["data"]}")
                    send(webSocket, mapOf("type" to "atom/message.id", "data" to message["id"], "context" to frame["context"]))
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = synchronized(this@ChatServer) {
            println("socket of client ${sockets.remove(webSocket)} closed: $code $reason")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = synchronized(this@ChatServer) {
            println("socket of client ${sockets.remove(webSocket)} failed: $t")
        }
    }

    @Synchronized
    fun command(line: String) {
        val word = line.trim().substringBefore(' ')
        val rest = line.trim().substringAfter(' ', "")
        when (word) {
            "agent" -> agent = rest
            "name", "title", "photo" -> broadcast(mapOf("type" to "atom/user.$word", "id" to agent, "data" to rest))
            "typing" -> broadcast(mapOf("type" to "atom/user.typing", "id" to agent, "data" to rest))
            "say" -> broadcast(store(mapOf("type" to "text/plain", "id" to newId(), "from" to agent, "data" to rest)))
            "file" -> {
                val type = rest.substringBefore(' ')
                val source = rest.substringAfter(' ')
                val data = if (File(source).isFile) "media/${UUID.randomUUID()}.${File(source).extension}".also {
                    files[it] = Stored(type, File(source).readBytes())
                }.let { "https://$host/$it" } else source
                broadcast(store(mapOf("type" to type, "id" to newId(), "from" to agent, "data" to data)))
            }
            "ack" -> history.lastOrNull { it["from"] in clientIds.values }?.let { broadcast(mapOf("type" to "atom/message.ack", "data" to it["id"])) }
                ?: println("no client message to ack")
            "hold" -> {
                confirm = !confirm
                println("confirming client messages: $confirm")
            }
            "drop" -> sockets.keys.toList().forEach { (it as RealWebSocket).failWebSocket(IOException("dropped"), null) }
            "close" -> sockets.keys.forEach { it.close(1000, rest) }
            "devices" -> println(devices)
            "acks" -> println(acked)
            else -> println(HELP)
        }
    }
}

const val HELP = """Agent commands (one a line):
  agent <id>              act as agent <id> (default 1)
  name|title|photo <val>  atom/user.name|title|photo for the agent
  say <text>              text/plain message from the agent
  typing <text>           atom/user.typing with the text being typed
  file <mime> <url|path>  image/file message; a local file is served by this server
  ack                     atom/message.ack for the newest client message
  hold                    stop (again: resume) confirming client messages
  drop                    cancel every socket without a close frame
  close [reason]          close every socket with code 1000
  devices | acks          print the registered devices | the client acks"""

private val maps = Moshi.Builder().build()
    .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

/** Reads a flat JSON object; every value as text, null as null. */
fun parse(text: String): Frame = maps.fromJson(text)!!.mapValues { it.value?.toString() }

/** Writes a JSON object, leaving out null values. */
fun json(map: Map<String, Any?>): String = maps.toJson(map.filterValues { it != null })

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8443
    val bind = args.getOrElse(1) { "127.0.0.1" }
    val trustStore = File(args.getOrElse(2) { "stubs/target/trust.p12" })
    val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build()
    KeyStore.getInstance("PKCS12").apply {
        load(null, null)
        setCertificateEntry("stand-in", certificate.certificate)
        trustStore.absoluteFile.parentFile.mkdirs()
        trustStore.outputStream().use { store(it, "changeit".toCharArray()) }
    }
    Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
    val chat = ChatServer("$bind:$port")
    val server = MockWebServer()
    server.dispatcher = chat
    server.protocols = listOf(Protocol.HTTP_1_1)
    server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
    server.start(InetAddress.getByName(bind), port)
    println("Stand-in chat server on https://$bind:$port (wss too)")
    println("Client JVM: -Djavax.net.ssl.trustStore=${trustStore.absolutePath} -Djavax.net.ssl.trustStorePassword=changeit")
    println(HELP)
    generateSequence(::readLine).forEach { chat.command(it) }
    server.shutdown()
}
