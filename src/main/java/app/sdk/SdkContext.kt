/*
 * Bundles the app context, the widget id and optional client key-value info, which defaults to
 * empty.
 */
package app.sdk

import android.content.Context

import java.util.Collections

data class SdkContext(
    val appContext: Context,
    val widgetId: String,
    val clientInfo: Map<String, String> = Collections.emptyMap()
)
