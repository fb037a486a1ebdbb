/*
 * Converts AccessResponse to and from JSON, handling the one defaulted property, isOk, through a
 * bit mask. fromJson reads keys into locals. When ok was present, it calls the primary
 * constructor. When ok was absent, it looks up and caches Kotlin's synthetic defaults constructor
 * so the declared default applies. toJson writes all eight keys unconditionally.
 */
package com.fensanix.sdk.model.pojo.file

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AccessResponse>() {
    /**
     * Caches the reflective defaults constructor after its first lookup; because it is volatile, a
     * value stored by one thread is seen by others, and concurrent first calls may each repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccessResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("ok", "url", "date", "policy", "credential", "algorithm", "signature", "key")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isOk")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): AccessResponse {
        var constructorNullable = constructorRef
        reader.beginObject()
        var isOk = false
        // Each set bit marks a parameter whose default should be used; -1 starts with every bit
        // set, so isOk, parameter 0, takes its default unless ok is read.
        var mask = -1
        var url: String? = null
        var date: String? = null
        var policy: String? = null
        var credential: String? = null
        var algorithm: String? = null
        var signature: String? = null
        var key: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isOk = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOk", "ok", reader)
                    // Clearing bit 0 records that ok was supplied: -1 and ~1 gives -2.
                    mask = mask and 1.inv()
                }
                1 -> url = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> date = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                3 -> policy = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy", "policy", reader)
                4 -> credential = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("credential", "credential", reader)
                5 -> algorithm = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("algorithm", "algorithm", reader)
                6 -> signature = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signature", "signature", reader)
                7 -> key = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
            }
        }
        reader.endObject()
        // -2 means the only defaulted parameter was given, so the plain constructor is enough and
        // no reflection is needed.
        if (mask == -2) {
            return AccessResponse(isOk,
                    url ?: throw Util.missingProperty("url", "url", reader),
                    date ?: throw Util.missingProperty("date", "date", reader),
                    policy ?: throw Util.missingProperty("policy", "policy", reader),
                    credential ?: throw Util.missingProperty("credential", "credential", reader),
                    algorithm ?: throw Util.missingProperty("algorithm", "algorithm", reader),
                    signature ?: throw Util.missingProperty("signature", "signature", reader),
                    key ?: throw Util.missingProperty("key", "key", reader))
        }
        var constructor = constructorNullable
        if (constructor == null) {
            // The synthetic constructor takes the eight properties, then the int mask and a
            // DefaultConstructorMarker slot, matching the parameter types listed here.
            constructor = AccessResponse::class.java.getDeclaredConstructor(Boolean::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
        }
        // With bit 0 of mask still set, the constructor ignores the passed isOk and uses the
        // declared default false; the marker argument is passed as null. Required strings still
        // throw missingProperty when absent.
        return constructor!!.newInstance(isOk,
                url ?: throw Util.missingProperty("url", "url", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                policy ?: throw Util.missingProperty("policy", "policy", reader),
                credential ?: throw Util.missingProperty("credential", "credential", reader),
                algorithm ?: throw Util.missingProperty("algorithm", "algorithm", reader),
                signature ?: throw Util.missingProperty("signature", "signature", reader),
                key ?: throw Util.missingProperty("key", "key", reader),
                mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AccessResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ok")
        // isOk is always written, even when it holds the default, so reading the output back takes
        // the mask == -2 path.
        this.booleanAdapter.toJson(writer, value_.isOk)
        writer.name("url")
        this.stringAdapter.toJson(writer, value_.url)
        writer.name("date")
        this.stringAdapter.toJson(writer, value_.date)
        writer.name("policy")
        this.stringAdapter.toJson(writer, value_.policy)
        writer.name("credential")
        this.stringAdapter.toJson(writer, value_.credential)
        writer.name("algorithm")
        this.stringAdapter.toJson(writer, value_.algorithm)
        writer.name("signature")
        this.stringAdapter.toJson(writer, value_.signature)
        writer.name("key")
        this.stringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AccessResponse)"
    }
}
