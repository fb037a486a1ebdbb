/*
 * Forwards each click to onItemClick with the id fixed at construction, so one callback can tell
 * list items apart.
 */
package app.ui.click

import android.view.View

class ChatClickListener(private val callback: ClickListenerCallback, private val sourceId: Int) : View.OnClickListener {
    override fun onClick(view: View) = callback.onItemClick(sourceId, view)

    interface ClickListenerCallback {
        fun onItemClick(sourceId: Int, callbackArg: View)
    }
}
