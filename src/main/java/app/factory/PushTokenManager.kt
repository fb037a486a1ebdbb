/*
 * Registers the device's push token with the backend. fetchToken asks Firebase Messaging for the
 * current token and passes it to uploadToken. uploadToken needs a client id and makes sure a
 * stored device id exists. It then sends the registration through a SafeRequest built from
 * DeviceSupplier and ResponseExtractor. A TokenObserver watches the resulting LiveData forever and
 * removes itself on success or error.
 */
package app.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.api.DeviceApi
import app.profile.ProfileRepository
import app.resource.Resource
import app.resource.ResourceScope
import app.resource.SafeRequest
import app.schedulers.Schedulers
import app.sdk.SdkContext
import app.sdk.storage.ChatStorage
import com.google.firebase.messaging.FirebaseMessaging
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.model.pojo.push.Device
import java.util.UUID
import javax.inject.Inject

internal class PushTokenManager @Inject constructor(
    internal val sdkContext: SdkContext,
    internal val schedulers: Schedulers,
    internal val storage: ChatStorage,
    internal val pushApi: DeviceApi,
    internal val profileRepository: ProfileRepository
) {

    fun uploadToken(token: String) {
        // A blank client id stops the upload before any device id is created or any request is
        // made.
        if (profileRepository.clientId.isBlank()) {
            Jivo.w("Can not update push token without client id")
            return
        }

        // The device id is generated once and stored, so later uploads of new tokens reuse the
        // same id.
        if (storage.deviceId.isBlank()) {
            storage.deviceId = UUID.randomUUID().toString()
        }

        val device = Device(
            deviceId = storage.deviceId,
            token = token
        )

        val supplier = DeviceSupplier(this, device)
        val handler = ResponseExtractor
        requireNotNull(handler) {
            Jivo.e("You need to declare handle response method")
        }

        val liveData = SafeRequest(supplier, handler, schedulers).liveData
        // There is no lifecycle owner here, so only TokenObserver's own removal on success or
        // error detaches it.
        liveData.observeForever(TokenObserver(null, liveData))
    }

    fun fetchToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Jivo.e(Throwable(task.exception), "Fetching FCM registration token failed")
                    return@addOnCompleteListener
                }

                // A successful task with a null result is ignored without logging.
                val token = task.result ?: return@addOnCompleteListener

                uploadToken(token)
            }
            .addOnFailureListener {
                Jivo.e(Throwable(it), "Fetching FCM registration token failed")
            }
    }

    class TokenObserver(
        lambda: ((Any?) -> Unit)?,
        private val data: LiveData<Any?>
    ) : Observer<Any?> {

        override fun onChanged(result: Any?) {
            // Any value that is not a Resource throws ClassCastException here.
            val scope = ResourceScope(result as Resource<*>)
            scope.loading(BoolCallbackForward(null))
            scope.onSuccess(LiveDataUnsubscriber(data, this))
                .onError(StringUnsubscriber(data, this))
                .handle()
        }
    }
}
