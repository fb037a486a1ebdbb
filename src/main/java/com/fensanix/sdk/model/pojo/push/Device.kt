/*
 * Holds one device's push registration (id, platform and token), with platform set to "android"
 * when it is omitted.
 */
package com.fensanix.sdk.model.pojo.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "platform")
    val platform: String = "android",
    @Json(name = "token")
    val token: String
)
