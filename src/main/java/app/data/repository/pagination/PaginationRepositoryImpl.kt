/*
 * Counts new messages and tracks whether more history exists, with each change queued as a
 * repository-thread update.
 */
package app.data.repository.pagination

import app.pagination.PaginationRepository
import app.pagination.PaginationState
import app.schedulers.Schedulers
import app.sdk.domain.StateRepository
import javax.inject.Inject

internal class PaginationRepositoryImpl @Inject constructor(
    schedulers: Schedulers
) : StateRepository<PaginationState>(schedulers, "Pagination", PaginationState()), PaginationRepository {

    override fun onNewMessage() = updateStateInRepositoryThread {
        update { it.copy(newMessages = it.newMessages + 1) }
    }

    override fun setHasMore(hasMore: Boolean) = updateStateInRepositoryThread {
        update { it.copy(hasMore = hasMore) }
    }

    override fun reset() = updateStateInRepositoryThread {
        // Replaces the whole state with defaults rather than copying it, clearing both the counter
        // and hasMore.
        update { PaginationState() }
    }
}
