/*
 * Shows an image attachment preview whose only observed input is the viewModel's state LiveData.
 * setViewModel and state changes OR bits into mDirtyFlags under the lock and request a rebind.
 * executeBindings then takes the bits, re-registers the state observer and passes the current
 * FileState to bindImage. bindImage looks up the image, progress, status and optional time views
 * under the container and starts an asynchronous Coil load with rounded corners. It picks how to
 * show status by whether the URI is a content URL.
 */
package app.ui.binding

import android.content.res.Resources
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData

import coil.Coil
import coil.request.ImageRequest

import com.fensanix.sdk.R

import upload.AttachmentState
import upload.FileState

import app.image.target.SingleViewTarget
import app.image.target.StatusTarget
import app.image.transform.CornerRadiusTransformation

import app.viewmodel.state.group.epsilon.two.AttachmentHandler
import app.viewmodel.state.group.epsilon.two.AttachmentViewModel

/**
 * Views arrive in mapBindings order: 0 root, 1 container, 2 name, 3 image, 4 progress, 5 status.
 * Only 2 to 5 are found by id through sViewsWithIds. The 1 passed up is the number of observed
 * LiveData slots; here that is only viewModel.state.
 */
class UploadingImageBindingImpl(bindingComponent: DataBindingComponent, root: View, values: Array<Any?>) : UploadingImageBinding(bindingComponent, root, 1
        , values[3] as AppCompatImageView, values[1] as FrameLayout, values[2] as TextView, values[4] as ProgressBar, values[5] as AppCompatImageView) {
    /**
     * Dirty bits: 0x1 means viewModel.state changed, 0x4 means viewModel was replaced, 0x8 means a
     * full rebind. 0xd is any of these.
     */
    var mDirtyFlags = -1L

    /**
     * The root ConstraintLayout, index 0 of the mapped views.
     */
    val mRoot: ConstraintLayout
    init {
        this.mRoot = values[0] as ConstraintLayout
        // Clears the binding tags that located these views, so they carry no leftover tag once
        // bound.
        this.mRoot.tag = null
        // The container is found by its binding tag because sViewsWithIds has no entry for it, so
        // its tag is cleared as well.
        this.container.tag = null
        // setRootTag attaches this binding to the root view so the binding can be looked up from
        // it.
        setRootTag(root)
        // Sets 0x8 and schedules the first pass, so the preview loads as soon as a bound viewModel
        // has a state value.
        invalidateAll()
    }
    override fun invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because 0x8 alone already makes executeBindings
                // rebind everything.
                mDirtyFlags = 0x8
        }
        // Schedules executeBindings, where 0x8 falls inside the 0xd mask.
        requestRebind()
    }

    /**
     * The flags are read under the same lock the writers use; any set bit means a pass is pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Ids 2 and 3 return true after a cast, so a value of the wrong type throws
     * ClassCastException; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
            // handler
            2 -> {
                setHandler(variable as AttachmentHandler?)
            }
            // viewModel
            3 -> {
                setViewModel(variable as AttachmentViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    /**
     * The handler is dropped: nothing is stored, no bit is set and no rebind is requested.
     */
    override fun setHandler(Handler: AttachmentHandler?) {
    }
    override fun setViewModel(ViewModel: AttachmentViewModel?) {
        this.viewModel = ViewModel
        synchronized(this) {
            // Only the bit is set here; the observed LiveData is switched during the next
            // executeBindings.
            mDirtyFlags = mDirtyFlags or 0x4
        }
        // 3 matches the viewModel id used in setVariable.
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * Slot 0 is the only registered slot and holds viewModel.state; any other slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                // The cast holds because only viewModel.state is ever registered in slot 0.
                return onChangeViewModelState(`object` as LiveData<FileState?>, fieldId)
            }
        }
        return false
    }
    private fun onChangeViewModelState(ViewModelState: LiveData<FileState?>, fieldId: Int): Boolean {
        when (fieldId) {
            // all fields
            0 -> {
                synchronized(this) {
                        // Only field id 0 (the whole value) marks the binding dirty; any other id
                        // is reported as unhandled.
                        mDirtyFlags = mDirtyFlags or 0x1
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Flags are copied and cleared under the lock, so a change arriving mid-pass sets new bits
        // for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewModelState: LiveData<FileState>? = null
        var viewModelStateValue: FileState? = null
        // A local copy, so the whole pass works on one viewModel even if setViewModel runs at the
        // same time.
        val viewModel = viewModel
        // 0xd is 0x8 | 0x4 | 0x1, so a full rebind, a new viewModel or a state change all lead to
        // the same work.
        if ((dirtyFlags and 0xdL) != 0L) {

                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.state
                }
            // This runs on every relevant pass, so replacing viewModel moves the observer to its
            // state. A null viewModel passes null here and drops the old observer.
            updateLiveDataRegistration(0, viewModelState)


            // With no state LiveData the value stays null.
            if (viewModelState != null) {
                // read viewModel.state.getValue()
                viewModelStateValue = viewModelState.value
            }
        }
        // batch finished
        if ((dirtyFlags and 0xdL) != 0L) {
            // A null state value makes bindImage return at once, leaving the previous image and
            // status in place.
            bindImage(container, viewModelStateValue)
        }
    }
    companion object {
        /**
         * Declared nullable, but it is filled in the init block before any constructor can use it.
         */
        val sViewsWithIds: SparseIntArray? = SparseIntArray()
        init {
            sViewsWithIds!!.put(R.id.name, 2)
            sViewsWithIds.put(R.id.image, 3)
            sViewsWithIds.put(R.id.progress, 4)
            sViewsWithIds.put(R.id.status, 5)
        }

        // Loads the image preview; local content also shows its upload status
        private fun bindImage(layout: ViewGroup, file: FileState?) {
            if (file == null) return
            // A missing URI, or a missing image, progress or status view under the layout, also
            // returns without starting a load.
            val uri = file.uri ?: return
            val imageView = layout.findViewById<AppCompatImageView>(R.id.image) ?: return
            val progressBar = layout.findViewById<ProgressBar>(R.id.progress) ?: return
            val statusView = layout.findViewById<AppCompatImageView>(R.id.status) ?: return
            // The time view is optional; a null is handled by the safe call below and passed on as
            // is to StatusTarget.
            val timeView = layout.findViewById<TextView>(R.id.time)
            // Coil's shared image loader for the image view's context.
            val loader = Coil.imageLoader(imageView.context)
            // 12dp in pixels from the system display metrics, e.g. 12 × density 2.0 = 24px on
            // every corner.
            val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, Resources.getSystem().displayMetrics)
            // The placeholder shows while loading, the error drawable replaces it if the load
            // fails, and the transformation rounds the loaded image.
            val builder = ImageRequest.Builder(imageView.context)
                    .data(uri)
                    .placeholder(R.drawable.ic_placeholder_image)
                    .error(R.drawable.vic_broken_image)
                    .transformations(CornerRadiusTransformation(radius, radius, radius, radius))
            // A content URL is treated as a local file still uploading. The progress bar shows
            // only while Sending, and clicks are disabled.
            if (URLUtil.isContentUrl(uri)) {
                progressBar.visibility = if (file.uploadState is AttachmentState.Sending) View.VISIBLE else View.GONE
                imageView.isClickable = false
                imageView.isLongClickable = false
                // The when has no else branch, so every AttachmentState subtype needs a branch
                // here or this stops compiling.
                statusView.setImageResource(
                        when (file.uploadState) {
                            is AttachmentState.Sending -> R.drawable.vic_message_status_sending
                            is AttachmentState.Failed -> R.drawable.vic_message_status_error
                        }
                )
                // Local uploads hide the time view.
                timeView?.visibility = View.GONE
                // Only the image view is given to this target, so the progress bar keeps the
                // visibility set above from the upload state.
                builder.target(SingleViewTarget(imageView, imageView, imageView))
            } else {
                // Other URIs are remote files with no upload status, and StatusTarget drives the
                // progress bar and time view itself.
                statusView.setImageDrawable(null)
                builder.target(StatusTarget(imageView, progressBar, timeView, imageView, progressBar, timeView, imageView, progressBar, timeView))
            }
            // The load runs asynchronously and its result goes to the chosen target, so bindImage
            // returns before the image appears.
            loader.enqueue(builder.build())
        }
    }
    /**
     * 6 is the total view count mapped, including the root and the tag-found container.
     */
    constructor(component: DataBindingComponent, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 6, null, sViewsWithIds))
}
