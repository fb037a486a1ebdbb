/*
 * Holds the four site and host strings that Moshi reads from a JSON config response, mapping each
 * snake_case key to a required non-null property.
 */
package com.fensanix.sdk.model.pojo.config

import com.fensanix.sdk.model.pojo.response.Response
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Config(
        @Json(name = "site_id") val siteId: String,
        @Json(name = "chatserver_host") val chatserverHost: String,
        @Json(name = "api_host") val apiHost: String,
        @Json(name = "files_host") val filesHost: String
) : Response()
