/*
 * Holds an ok flag and an optional list of error strings, both defaulted when their JSON keys are
 * absent.
 */
package com.fensanix.sdk.model.pojo.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Response
    constructor(
        @Json(name = "ok")
        open val isOk: Boolean = false,
        @Json(name = "error_list")
        val errorList: List<String>? = null) {

}
