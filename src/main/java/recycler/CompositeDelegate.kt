/*
 * RecyclerView adapter base that sends each row, by its view type, to a delegate registered in
 * DelegatesManager; subclasses supply the items list.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands each row to the delegate of its view type; a type with no delegate goes to the one of
 * view type 0, the fallback.
 */
abstract class CompositeDelegate<T> : RecyclerView.Adapter<ItemHolder<T>>() {
    abstract val items: List<ViewItem<T>>

    val delegatesManager = DelegatesManager<T>()

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<T> {
        // If view type 0 has no delegate either, getValue throws NoSuchElementException.
        val delegate = delegatesManager.delegates[viewType] ?: delegatesManager.delegates.getValue(0)
        // The parent supplies the layout params; attachToRoot is false because RecyclerView
        // attaches the view itself.
        return delegate.createViewHolder(LayoutInflater.from(parent.context).inflate(delegate.layout, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder<T>, position: Int) = holder.bind(items[position])

    class DelegatesManager<T> {
        val delegates = HashMap<Int, FragmentDelegate<T>>()

        fun addDelegate(delegate: FragmentDelegate<T>) {
            // A second delegate for the same view type replaces the first.
            delegates[delegate.viewType] = delegate
        }
    }
}
