/*
 * Converts Device to and from a JSON object with device_id, platform and token, using one String
 * adapter for all three values. fromJson reads the keys in any order, skips unknown ones, lets a
 * repeated key overwrite its earlier value, and throws on a null or missing required value. A bit
 * mask records whether platform was seen, which decides how Device is built. toJson rejects a null
 * Device and writes all three keys in a fixed order.
 */
package com.fensanix.sdk.model.pojo.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Device>() {
  /**
   * The index order matches the cases in fromJson: 0 is device_id, 1 is platform and 2 is token,
   * and selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id",
      "platform", "token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  @Volatile
  private var constructorRef: Constructor<Device>? = null

  override fun fromJson(reader: JsonReader): Device {
    var deviceId: String? = null
    var platform: String? = null
    var token: String? = null
    // With all bits set, every parameter that has a default still wants it; bit 1, for platform,
    // is the only bit ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "device_id", reader)
        1 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals this value only when platform was read (-1 and 0xfffffffd gives 0xfffffffd),
    // so the plain constructor can take it directly; an absent platform leaves the mask at -1.
    if (mask0 == 0xfffffffd.toInt()) {
      return Device(
          deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          platform = platform!!,
          token = token ?: throw Util.missingProperty("token", "token", reader)
      )
    } else {
      // The constructor is looked up once and then cached. Its extra Int carries the mask, so
      // Kotlin's default-argument constructor fills in "android" for a null platform.
      val localConstructor: Constructor<Device> = this.constructorRef ?:
          Device::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
          platform,
          token ?: throw Util.missingProperty("token", "token", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Device?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.endObject()
  }

  /**
   * 28 is the exact length of "GeneratedJsonAdapter(Device)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Device").append(')') }
}
