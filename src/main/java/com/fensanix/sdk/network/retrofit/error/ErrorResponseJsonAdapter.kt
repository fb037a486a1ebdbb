/*
 * Reads and writes ErrorResponse JSON with Moshi's streaming API. fromJson walks the object once
 * and matches each name against a fixed options table. It passes values to the Boolean and Map
 * adapters and skips unknown keys. The object is built only at the end, so a missing field can be
 * reported by name. toJson writes both fields in a fixed order and rejects a null value.
 */
package com.fensanix.sdk.network.retrofit.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ok", "violation_list")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isOk")

  private val stringMapAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "violationList")

  override fun fromJson(reader: JsonReader): ErrorResponse {
    var isOk: Boolean? = null
    var violationList: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options (0 for ok, 1 for violation_list) or -1 for any
      // other name.
      when (reader.selectName(options)) {
        0 -> isOk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOk", "ok",
            reader)
        1 -> violationList = stringMapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("violationList", "violation_list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null and raises a missing-property error; an
    // explicit JSON null was already rejected inside the loop.
    return ErrorResponse(
        isOk = isOk ?: throw Util.missingProperty("isOk", "ok", reader),
        violationList = violationList ?: throw Util.missingProperty("violationList",
            "violation_list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ok")
    booleanAdapter.toJson(writer, value.isOk)
    writer.name("violation_list")
    stringMapAdapter.toJson(writer, value.violationList)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }
}
