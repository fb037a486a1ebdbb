/*
 * Models an error body: an ok flag and a string-to-string violation map, read via Moshi.
 */
package com.fensanix.sdk.network.retrofit.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
        @Json(name = "ok") val isOk: Boolean,
        @Json(name = "violation_list") val violationList: Map<String, String>
)
