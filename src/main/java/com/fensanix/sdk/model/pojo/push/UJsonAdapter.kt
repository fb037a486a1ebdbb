/*
 * Maps U to and from a JSON object with push_id and user, both handled by one String adapter.
 * fromJson reads the keys in any order, skips unknown ones, keeps the last value of a repeated
 * key, and throws on a null or missing value. toJson rejects a null U and writes push_id before
 * user.
 */
package com.fensanix.sdk.model.pojo.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UJsonAdapter(
  moshi: Moshi
) : JsonAdapter<U>() {
  private val options: JsonReader.Options = JsonReader.Options.of("push_id", "user")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pushId")

  override fun fromJson(reader: JsonReader): U {
    var pushId: String? = null
    var user: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pushId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushId",
            "push_id", reader)
        1 -> user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required and have no defaults, so a missing one throws here rather than
    // reaching the constructor.
    return U(
        pushId = pushId ?: throw Util.missingProperty("pushId", "push_id", reader),
        user = user ?: throw Util.missingProperty("user", "user", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: U?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("push_id")
    stringAdapter.toJson(writer, value.pushId)
    writer.name("user")
    stringAdapter.toJson(writer, value.user)
    writer.endObject()
  }

  /**
   * 23 is the exact length of "GeneratedJsonAdapter(U)".
   */
  override fun toString(): String = buildString(23) {
      append("GeneratedJsonAdapter(").append("U").append(')') }
}
