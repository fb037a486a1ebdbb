/*
 * Forwards a click to Listener with the id fixed at construction, letting one Listener tell views
 * apart.
 */
package app.binding.callback

import android.view.View

class ClickListenerCallback(private val listener: Listener, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) = listener.onClick(id, view)

    interface Listener {
        fun onClick(id: Int, view: View)
    }
}
