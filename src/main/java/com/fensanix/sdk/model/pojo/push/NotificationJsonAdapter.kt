/*
 * Reads and writes Notification as a JSON object with body_loc_key and body_loc_args. It uses a
 * String adapter for the key and a List<String> adapter for the arguments. fromJson fills each
 * slot as its key appears, skips unknown keys, and throws if either value is null or absent.
 * Neither field has a default, so the constructor is called directly. toJson rejects a null
 * Notification and writes both keys in a fixed order.
 */
package com.fensanix.sdk.model.pojo.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NotificationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Notification>() {
  private val options: JsonReader.Options = JsonReader.Options.of("body_loc_key",
      "body_loc_args")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * The parameterized List<String> type lets Moshi pick its collection adapter for the arguments
   * array.
   */
  private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, String::class.java), emptySet(), "args")

  override fun fromJson(reader: JsonReader): Notification {
    var key: String? = null
    var args: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
            "body_loc_key", reader)
        1 -> args = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("args",
            "body_loc_args", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Notification(
        key = key ?: throw Util.missingProperty("key", "body_loc_key", reader),
        args = args ?: throw Util.missingProperty("args", "body_loc_args", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Notification?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body_loc_key")
    stringAdapter.toJson(writer, value.key)
    writer.name("body_loc_args")
    listAdapter.toJson(writer, value.args)
    writer.endObject()
  }

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(Notification)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Notification").append(')') }
}
