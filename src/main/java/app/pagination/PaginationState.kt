package app.pagination

/**
 * Whether older history can be loaded, and how many messages came since the last reset.
 */
internal data class PaginationState(
    val hasMore: Boolean = false,
    val newMessages: Int = 0
)
