/*
 * Rewrites the scheme, host and port of OkHttp requests tagged with a "url" header, reading the
 * api and node hosts from ChatStorage on every request so that stored changes take effect at once.
 */
package com.fensanix.sdk.network

import app.sdk.storage.ChatStorage
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request with a "url" header (sdk, api or node) to that host and drops the header;
 * hosts are host[:port] over https.
 */
class HostInterceptor(private val sdkBaseUrl: String, private val storage: ChatStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = when (request.header("url")) {
            "sdk" -> sdkBaseUrl.toHttpUrl()
            "api" -> "https://${storage.apiHost}".toHttpUrl()
            "node" -> "https://${storage.chatserverHost}".toHttpUrl()
            else -> return chain.proceed(request)
        }
        val url = request.url.newBuilder().scheme(host.scheme).host(host.host).port(host.port).build()
        return chain.proceed(request.newBuilder().url(url).removeHeader("url").build())
    }
}
