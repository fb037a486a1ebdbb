/*
 * RecyclerView holder base whose bind receives the whole ViewItem, view type included.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: ViewItem<T>)
}
