/*
 * Hands each click to the callback with the id fixed at construction, so one callback can tell
 * many views apart.
 */
package app.ui.callback

import android.view.View

class ClickListener(private val callback: ClickListenerCallback, private val sourceId: Int) : View.OnClickListener {
    override fun onClick(view: View) = callback.onClick(sourceId, view)

    interface ClickListenerCallback {
        fun onClick(sourceId: Int, callbackArg_0: View)
    }
}
