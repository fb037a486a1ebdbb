/*
 * Each string property is backed by a private preferences file through the text() delegate, keyed
 * by the property name. readTimestamp stores a long directly and defaults to 0.
 */
package app.sdk.storage

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's settings, kept across restarts under their property names.
 */
class ChatStorage(context: Context) {

    private val preferences = context.getSharedPreferences("jivo_sdk", Context.MODE_PRIVATE)

    var siteId by text()
    var widgetId by text()
    var chatserverHost by text()
    var apiHost by text()
    var filesHost by text()
    var path by text()
    var clientId by text()
    var deviceId by text()

    var readTimestamp: Long
        get() = preferences.getLong("readTimestamp", 0)
        set(value) = preferences.edit().putLong("readTimestamp", value).apply()

    /**
     * Keys come from property.name, so renaming a property leaves its stored value under the old
     * key. A missing key reads as an empty string, and apply() writes in the background.
     */
    private fun text() = object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            preferences.getString(property.name, "").orEmpty()

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) =
            preferences.edit().putString(property.name, value).apply()
    }
}
