/*
 * Delegate under view type 0, the one CompositeDelegate uses for any view type that has no
 * delegate of its own.
 */
package recycler.fallback

import android.view.View
import com.fensanix.sdk.R
import recycler.FragmentDelegate
import recycler.ItemHolder

/**
 * Builds a FallbackViewHolder for rows inflated from dg_item_fallback.
 */
internal class FallbackDelegate<T> : FragmentDelegate<T>(
    0,
    R.layout.dg_item_fallback
) {

    override fun createViewHolder(itemView: View): ItemHolder<T> =
        FallbackViewHolder<T>(
            itemView
        )
}
