/*
 * Applies a profile update from the socket and then fetches the push token.
 */
package app.socket.dispatch.handlers

import app.factory.PushTokenManager
import app.profile.ProfileRepository
import app.socket.dispatch.Delegate
import com.fensanix.sdk.model.pojo.socket.SocketMessage
import javax.inject.Inject
import javax.inject.Provider

/**
 * [ProfileUpdateHandler] handles user profile update messages.
 */
internal class ProfileUpdateHandler @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val updatePushTokenUseCaseProvider: Provider<PushTokenManager>
) : Delegate {

    override fun handle(message: SocketMessage) {
        val data = message.data
        // Without data, neither the profile update nor the token fetch happens.
        if (data != null) {
            profileRepository.updateProfile(data)
            // The token fetch runs after the profile is updated, through a provider resolved at
            // call time.
            updatePushTokenUseCaseProvider.get().fetchToken()
        }
    }
}
