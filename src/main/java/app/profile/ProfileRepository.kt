/*
 * Exposes the client id and profile state, checks a message's sender, and accepts profile updates
 * as strings.
 */
package app.profile

import androidx.lifecycle.LiveData

internal interface ProfileRepository {
    val clientId: String
    val observableState: LiveData<ProfileState>
    fun isOwnMessage(from: String): Boolean
    fun updateProfile(data: String)
}
