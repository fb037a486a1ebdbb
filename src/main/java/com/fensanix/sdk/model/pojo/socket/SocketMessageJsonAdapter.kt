/*
 * Converts SocketMessage to and from a JSON object with seven string keys, of which only type must
 * be present and non-null. fromJson fills locals and clears one mask bit for each of the six
 * defaulted fields it sees. After the object closes, it uses the primary constructor when all six
 * appeared, and otherwise a default-filling constructor found by reflection and cached. Unknown
 * keys are skipped. toJson writes all seven keys in a fixed order.
 */
package com.fensanix.sdk.model.pojo.socket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SocketMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocketMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "data", "id", "context", "to", "from",
            "parent")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * A single adapter serves all six optional fields, since they share one type and carry no
     * qualifier annotations.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<SocketMessage>? = null

    override fun fromJson(reader: JsonReader): SocketMessage {
        // type starts null so that its absence can be detected after the loop.
        var type: String? = null
        var data: String? = null
        var id: String? = null
        var context: String? = null
        var to: String? = null
        var from: String? = null
        var parent: String? = null
        // Bit n matches constructor parameter n. type has no default, so bit 0 is never cleared,
        // while bits 1 to 6 (values 2 through 64) track data through parent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A type that is present but null fails here; a missing type fails only after
                // endObject.
                0 -> type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> {
                    // An explicit null still clears the bit, so the field counts as supplied with
                    // the value null.
                    data = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    context = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    to = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    from = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    parent = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 minus 2+4+8+16+32+64 is -127, meaning every optional key appeared.
        if (mask0 == -127) {
            return SocketMessage(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                data = data,
                id = id,
                context = context,
                to = to,
                from = from,
                parent = parent)
        } else {
            // Example: {"type":"a","id":"b"} leaves the mask at -5, so the constructor fills data,
            // context, to, from and parent with their defaults. The lookup is cached in
            // constructorRef, and concurrent first calls may each perform it.
            val localConstructor:
                Constructor<SocketMessage> = this.constructorRef ?: SocketMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                data,
                id,
                context,
                to,
                from,
                parent,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SocketMessage?) {
        // Null fields are still handed to the writer, which applies its own null-serialization
        // setting.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("context")
        nullableStringAdapter.toJson(writer, value.context)
        writer.name("to")
        nullableStringAdapter.toJson(writer, value.to)
        writer.name("from")
        nullableStringAdapter.toJson(writer, value.from)
        writer.name("parent")
        nullableStringAdapter.toJson(writer, value.parent)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of GeneratedJsonAdapter(SocketMessage).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("SocketMessage").append(')') }
}
