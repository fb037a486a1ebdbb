/*
 * Coil target whose three callbacks all go through show(). For each load stage, it sets that
 * stage's drawable and switches a progress bar and an optional time label.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import coil.target.Target

/**
 * Like SingleViewTarget, with a progress bar shown while loading and a time view shown once done.
 */
class StatusTarget(
    private val startImage: ImageView, private val startProgress: ProgressBar, private val startTime: TextView?,
    private val errorImage: ImageView, private val errorProgress: ProgressBar, private val errorTime: TextView?,
    private val successImage: ImageView, private val successProgress: ProgressBar, private val successTime: TextView?
) : Target {
    override fun onStart(placeholder: Drawable?) = show(startImage, placeholder, startProgress, startTime, true)
    override fun onError(error: Drawable?) = show(errorImage, error, errorProgress, errorTime, false)
    override fun onSuccess(result: Drawable) = show(successImage, result, successProgress, successTime, false)

    /**
     * When loading is true, the progress bar shows and the time view hides; when false, the
     * reverse happens. For example, onSuccess hides successProgress and shows successTime. A null
     * time view is skipped.
     */
    private fun show(image: ImageView, drawable: Drawable?, progress: ProgressBar, time: TextView?, loading: Boolean) {
        image.setImageDrawable(drawable)
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        time?.visibility = if (loading) View.GONE else View.VISIBLE
    }
}
