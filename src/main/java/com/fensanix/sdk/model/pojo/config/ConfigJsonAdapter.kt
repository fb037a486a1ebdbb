/*
 * Converts Config to and from JSON objects by hand, with one String adapter serving all four
 * fields. fromJson walks the object key by key. It matches each name against a fixed options
 * table, whose index selects the when branch. It builds Config only after the whole object has
 * been consumed. toJson writes the same four keys in the same order.
 */
package com.fensanix.sdk.model.pojo.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigJsonAdapter(moshi: Moshi) : JsonAdapter<Config>() {
    /**
     * Indexes 0 to 3 here must line up with the when branches in fromJson; reordering one without
     * the other would fill the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("site_id", "chatserver_host", "api_host", "files_host")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "siteId")

    override fun toJson(writer: JsonWriter, value_: Config?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("site_id")
        this.stringAdapter.toJson(writer, value_.siteId)
        writer.name("chatserver_host")
        this.stringAdapter.toJson(writer, value_.chatserverHost)
        writer.name("api_host")
        this.stringAdapter.toJson(writer, value_.apiHost)
        writer.name("files_host")
        this.stringAdapter.toJson(writer, value_.filesHost)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Config {
        reader.beginObject()
        var siteId: String? = null
        var chatserverHost: String? = null
        var apiHost: String? = null
        var filesHost: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails at once; a repeated key simply overwrites the
                // earlier value.
                0 -> siteId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteId", "site_id", reader)
                1 -> chatserverHost = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("chatserverHost", "chatserver_host", reader)
                2 -> apiHost = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiHost", "api_host", reader)
                3 -> filesHost = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filesHost", "files_host", reader)
                -1 -> {
                    // Keys not in options give -1 and are discarded together with their value, so
                    // extra fields in the input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which is reported here as a missing
        // property instead of reaching the constructor.
        return Config(siteId ?: throw  Util.missingProperty("siteId", "site_id", reader),
                chatserverHost ?: throw Util.missingProperty("chatserverHost", "chatserver_host", reader),
                apiHost ?: throw Util.missingProperty("apiHost", "api_host", reader),
                filesHost ?: throw Util.missingProperty("filesHost", "files_host", reader))
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Config)"
    }
}
