/*
 * Declares calls for a new message, the has-more flag, and reset.
 */
package app.pagination

internal interface PaginationRepository {
    fun onNewMessage()
    fun setHasMore(hasMore: Boolean)
    fun reset()
}
