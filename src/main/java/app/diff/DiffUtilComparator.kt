/*
 * Two checks for list diffing: same item, then same contents.
 */
package app.diff

interface DiffUtilComparator<T> {
    fun areItemsTheSame(old: T, new: T): Boolean
    fun areContentsTheSame(old: T, new: T): Boolean
}
