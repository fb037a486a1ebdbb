/*
 * Holds the dependencies for loading the SDK config and runs that load. load builds a SafeRequest
 * from ConfigLookup and ConfigApplier, then passes its LiveData to a silent loader whose success
 * handler comes from LoadSilentlyAction.
 */
package app.factory

import app.api.ConfigApi
import app.livedata2.loadSilentlyResource
import app.resource.SafeRequest
import app.schedulers.Schedulers
import app.sdk.SdkContext
import app.sdk.storage.ChatStorage
import javax.inject.Inject

internal class SdkSession @Inject constructor(
    val sdkContext: SdkContext,
    val schedulers: Schedulers,
    val storage: ChatStorage,
    val sdkApi: ConfigApi
) {

    var completion: (() -> Unit)? = null

    /**
     * Fetches the config for the widget, stores it and then runs the completion.
     */
    fun load() = SafeRequest(ConfigLookup(this, sdkContext.widgetId), ConfigApplier(this), schedulers)
        .liveData.loadSilentlyResource(LoadSilentlyAction(this))
}
