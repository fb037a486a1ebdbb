/*
 * Base for delegates that pair a view type with a layout and build the holder for views inflated
 * from that layout.
 */
package recycler

import android.view.View
import androidx.annotation.LayoutRes

/**
 * Draws the rows of one view type from one layout.
 */
abstract class FragmentDelegate<T>(val viewType: Int, @LayoutRes val layout: Int) {
    abstract fun createViewHolder(itemView: View): ItemHolder<T>
}
