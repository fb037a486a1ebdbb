package com.fensanix.sdk.model.pojo.socket

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Class for sending and receiving messages from socket.
 *
 * @property type type of event
 * @property data body of event
 * @property id id of event
 * @property context client context of event
 * @property to recipient of event
 * @property from who send event
 * @property parent id of parent event
 */
@JsonClass(generateAdapter = true)
internal data class SocketMessage
    /**
     * Only type is required. Every other field is null when absent.
     */
    constructor(
        @Json(name = "type")
        val type: String,
        @Json(name = "data")
        val data: String? = null,
        @Json(name = "id")
        val id: String? = null,
        @Json(name = "context")
        val context: String? = null,
        @Json(name = "to")
        val to: String? = null,
        @Json(name = "from")
        val from: String? = null,
        @Json(name = "parent")
        val parent: String? = null)
{
    // The empty companion object lets extension functions be declared on SocketMessage itself.
    companion object
}
