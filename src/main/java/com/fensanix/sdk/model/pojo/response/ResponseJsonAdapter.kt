/*
 * Reads and writes Response as a JSON object with keys "ok" and "error_list", delegating to Moshi
 * adapters for the boolean and the string list. fromJson records in a bit mask which defaulted
 * fields appeared. If both appeared it calls the primary constructor; otherwise it calls a
 * default-filling constructor found by reflection and cached. toJson always writes both keys in
 * the same order.
 */
package com.fensanix.sdk.model.pojo.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Response>() {
    /**
     * selectName returns 0 for "ok" and 1 for "error_list", matching the when branches below, so
     * reordering this list changes which field each branch fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ok", "error_list")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isOk")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "errorList")

    @Volatile
    private var constructorRef: Constructor<Response>? = null

    override fun fromJson(reader: JsonReader): Response {
        var isOk: Boolean = false
        var errorList: List<String>? = null
        // All bits set means every field still takes its default; bit 0 is cleared for ok and bit
        // 1 for error_list.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for ok fails here rather than falling back to false.
                    isOk = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isOk", "ok", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    errorList = listOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so both keys were present.
        if (mask0 == -4) {
            return Response(
                isOk = isOk,
                errorList = errorList)
        } else {
            // Example: when only ok is present the mask is -2, so bit 1 tells the constructor to
            // use error_list's default of null. Concurrent first calls may each look the
            // constructor up before one stores it.
            val localConstructor:
                Constructor<Response> = this.constructorRef ?: Response::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            return localConstructor.newInstance(
                isOk,
                errorList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Response?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ok")
        booleanAdapter.toJson(writer, value.isOk)
        writer.name("error_list")
        listOfStringAdapter.toJson(writer, value.errorList)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Response").append(')') }
}
