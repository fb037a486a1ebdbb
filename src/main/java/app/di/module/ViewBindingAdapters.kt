package app.di.module

object ViewBindingAdapters {

    /**
     * A message id is "timestamp.sequence"; a part that is missing or not a number reads as 0.
     */
    fun splitId(id: String): Pair<Long, Long> {
        val parts = id.split('.')
        return Pair(parts[0].toLongOrNull() ?: 0, parts.getOrNull(1)?.toLongOrNull() ?: 0)
    }
}
