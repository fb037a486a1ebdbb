/*
 * Coil target that sends each load stage to its own ImageView. Passing the same view three times
 * gives ordinary single-view behaviour.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.target.Target

/**
 * Shows the placeholder, the error and the result in the views given for each.
 */
class SingleViewTarget(
    private val startView: ImageView,
    private val errorView: ImageView,
    private val successView: ImageView
) : Target {
    override fun onStart(placeholder: Drawable?) = startView.setImageDrawable(placeholder)
    override fun onError(error: Drawable?) = errorView.setImageDrawable(error)
    override fun onSuccess(result: Drawable) = successView.setImageDrawable(result)
}
