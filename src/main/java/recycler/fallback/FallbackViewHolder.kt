/*
 * Binds a row by writing its view type into the title view, so type 7 shows "View type 7"; the
 * view is looked up on first bind.
 */
package recycler.fallback

import android.view.View
import android.widget.TextView
import com.fensanix.sdk.R
import recycler.ItemHolder
import recycler.ViewItem

internal class FallbackViewHolder<T>(
    itemView: View
) : ItemHolder<T>(itemView) {

    private val titleView by lazy { itemView.findViewById<TextView>(R.id.title) }

    override fun bind(item: ViewItem<T>) {
        titleView.text = "View type ${item.viewType}"
    }
}
