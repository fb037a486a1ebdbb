/*
 * Keeps the rows of a delegate-based RecyclerView adapter and gives DiffUtil what it needs to
 * compare them. DiffCallback looks up rows by position in the old and new lists and hands each
 * check to a DiffUtilComparator. That comparator is ItemComparator unless the caller passes
 * another.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import recycler.CompositeDelegate
import recycler.ViewItem
import java.util.Collections

open class DiffAdapter<T>(
    val comparator: DiffUtilComparator<ViewItem<T>> = ItemComparator()
) : CompositeDelegate<T>() {

    /**
     * Starts empty, so the item count is zero until a list is assigned.
     */
    override var items: List<ViewItem<T>> = Collections.emptyList()

    override fun getItemCount() = items.size

    /**
     * The constructor takes the new list before the old one, so swapping the arguments would swap
     * every position lookup.
     */
    class DiffCallback<T>(
        private val newList: List<ViewItem<T>>,
        private val oldList: List<ViewItem<T>>,
        private val comparator: DiffUtilComparator<ViewItem<T>>
    ) : DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            comparator.areContentsTheSame(oldList[oldItemPosition], newList[newItemPosition])

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            comparator.areItemsTheSame(oldList[oldItemPosition], newList[newItemPosition])

        override fun getNewListSize() = newList.size

        override fun getOldListSize() = oldList.size
    }

    /**
     * Rows count as the same item when view types and data match, and as unchanged when their
     * data is equal.
     */
    class ItemComparator<T> : DiffUtilComparator<ViewItem<T>> {

        override fun areContentsTheSame(old: ViewItem<T>, new: ViewItem<T>): Boolean {
            return old.data == new.data
        }

        override fun areItemsTheSame(old: ViewItem<T>, new: ViewItem<T>): Boolean {
            return old.viewType == new.viewType && old.data == new.data
        }
    }
}
