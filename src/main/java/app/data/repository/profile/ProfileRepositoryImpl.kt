/*
 * Holds the client id, starting from the value in storage, and exposes it both as clientId and as
 * observable state.
 */
package app.data.repository.profile

import androidx.lifecycle.LiveData
import app.profile.ProfileRepository
import app.profile.ProfileState
import app.schedulers.Schedulers
import app.sdk.domain.StateRepository
import app.sdk.storage.ChatStorage
import javax.inject.Inject

/**
 * The client id the server gives in atom/me.id, kept in storage.
 */
internal class ProfileRepositoryImpl @Inject constructor(
    schedulers: Schedulers,
    private val storage: ChatStorage
) : StateRepository<ProfileState>(schedulers, "Profile", ProfileState(storage.clientId)), ProfileRepository {

    override val clientId: String
        get() = currentState.id

    override val observableState: LiveData<ProfileState>
        get() = stateSource

    /**
     * Compares with the latest applied id: while the id is "c1", "c1" counts as own, and after
     * updateProfile("c2") it no longer does.
     */
    override fun isOwnMessage(from: String) = from == clientId

    // Applied at once, so the socket's next message already sees the new id
    override fun updateProfile(data: String) = updateStateInDispatchingThread {
        // Storage is written inside the update, so the stored and the current ids change together.
        update {
            storage.clientId = data
            ProfileState(data)
        }
    }
}
