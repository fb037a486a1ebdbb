/*
 * Shows one uploading file as a row with its name, a readable size, an upload status line, and
 * views shown or hidden depending on whether an upload is running. Setters and LiveData callbacks
 * only OR bits into mDirtyFlags under the object lock and then request a rebind. executeBindings
 * later takes those bits and re-reads and re-registers only the LiveData whose own bit is set, or
 * all of them when the viewModel bit (32) or the full bit (64) is set. It then writes only the
 * views affected by those bits. The constructor clears the view tags and calls invalidateAll, so
 * the first pass fills every view.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import upload.AttachmentState
import upload.FileState
import app.viewmodel.state.group.epsilon.one.UploadingFileViewModel
import app.viewmodel.state.group.epsilon.one.UploadingFileHandler
import com.fensanix.sdk.R

/**
 * Binds an uploading-file row from UploadingFileViewModel. Slots 0 to 3 (isUploading, fileState, size,
 * fileName) set bits 1, 2, 4 and 8. Bit 32 marks the viewModel and 64 a full invalidation. No bit
 * tracks the handler.
 */
class UploadingFileBindingImpl : UploadingFileBinding {

    companion object {
        /**
         * Maps view ids to indices in the array returned by mapBindings: name goes to 6 and
         * mediaContainer to 7, so these two are found by id while the other views are found by
         * their binding tags.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.name, 6)
            sViewsWithIds.put(R.id.mediaContainer, 7)
        }
    }

    /**
     * Starts with every bit set, so hasPendingBindings is true from construction; the
     * constructor's invalidateAll then replaces it with 64.
     */
    var mDirtyFlags = -1L

    /**
     * The root LinearLayout, index 0 in the mapped views; its tag is cleared in the constructor.
     */
    val rootLayout: LinearLayout

    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are taken and cleared under the lock, so changes made during binding are kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var textFileFileValue: String? = null
        // Read once, so every block in this pass uses the same viewModel even if setViewModel runs
        // meanwhile.
        val vm = viewModel
        var fileLiveData: LiveData<String>? = null

        var long0: LiveData<Long>? = null

        var isVisible = 0
        var fileSizeValue = 0L
        var file: FileState? = null
        var attachmentStateLiveData: LiveData<FileState>? = null

        var isVisible2 = 0
        var boolean0Value = false

        var onboolean0Changed: LiveData<Boolean>? = null
        // 111 = 64 | 32 | 8 | 4 | 2 | 1, which covers every block below.
        if (dirtyFlags and 111.toLong() != 0L) {

            // 97 is 64 | 32 | 1, so the uploading flag is re-read on a full rebind, a new
            // viewModel or an isUploading change.
            if (dirtyFlags and 97.toLong() != 0L) {

                onboolean0Changed = vm?.isUploading
                // Moves observer slot 0 to the current LiveData, so later changes reach
                // onFieldChange with localFieldId 0; a null viewModel leaves the slot unobserved.
                updateLiveDataRegistration(0, onboolean0Changed)

                // A null viewModel or unset value counts as not uploading.
                boolean0Value = ViewDataBinding.safeUnbox(onboolean0Changed?.value)

                if (dirtyFlags and 97.toLong() != 0L) {

                    if (boolean0Value) {
                        dirtyFlags = dirtyFlags or 256 or 1024
                    } else {
                        dirtyFlags = dirtyFlags or 128 or 512
                    }

                }
                isVisible = if (boolean0Value) View.VISIBLE else View.GONE
                // While uploading, nameText becomes INVISIBLE and keeps its space. When not
                // uploading, mediaContainer is GONE.
                isVisible2 = if (boolean0Value) View.INVISIBLE else View.VISIBLE

            }

            // 98 is 64 | 32 | 2; the FileState read here is applied to actionText further down
            // under the same mask.
            if (dirtyFlags and 98.toLong() != 0L) {
                attachmentStateLiveData = vm?.fileState
                updateLiveDataRegistration(1, attachmentStateLiveData)
                file = attachmentStateLiveData?.value
            }
            // 100 is 64 | 32 | 4, covering the size.
            if (dirtyFlags and 100.toLong() != 0L) {
                long0 = vm?.size
                updateLiveDataRegistration(2, long0)
                // A null size becomes 0 and is shown in bytes.
                fileSizeValue = ViewDataBinding.safeUnbox(long0?.value)
            }

            // 104 is 64 | 32 | 8, covering the file name.
            if (dirtyFlags and 104.toLong() != 0L) {
                fileLiveData = vm?.fileName
                updateLiveDataRegistration(3, fileLiveData)
                textFileFileValue = fileLiveData?.value
            }

        }
        // Runs whenever fileState was re-read, so actionText follows the latest upload state.
        if (dirtyFlags and 98.toLong() != 0L) {
            val context = actionText.context
            val state = file?.uploadState
            // A null file clears the text left from the previous bind.
            when (state) {
                is AttachmentState.Sending -> {
                    // A row that is sending is neither clickable nor focusable.
                    actionText.isClickable = false
                    actionText.isFocusable = false
                    // For example, percent 40 gives "40% " followed by the loading string.
                    actionText.text = "${state.percent}% ${context.getString(R.string.download_status_loading)}"
                }
                is AttachmentState.Failed -> {
                    // A failed row is likewise neither clickable nor focusable.
                    actionText.isClickable = false
                    actionText.isFocusable = false
                    actionText.text = context.getString(R.string.download_status_error)
                }
                else -> actionText.text = null
            }

        }
        if (dirtyFlags and 104.toLong() != 0L) {
            // Runs on a fileName change, a new viewModel or a full rebind.
            TextViewBindingAdapter.setText(fileName, textFileFileValue)
        }
        if (dirtyFlags and 100.toLong() != 0L) {
            val context = sizeText.context
            // Sizes below 1000 are shown in bytes, below a million in KB, the rest in MB
            if (fileSizeValue in 0L..999L) {
                // The byte count is passed to the format as a Double, so 512 becomes 512.0.
                sizeText.text = context.getString(R.string.format_file_size_b, fileSizeValue.toDouble())
            } else if (fileSizeValue !in 1000L..999999L) {
                // Reached for sizes of a million or more and for negative sizes. For example,
                // 2500000 gives 2.5.
                sizeText.text = context.getString(R.string.format_file_size_mb,
                        fileSizeValue / Math.pow(10.0, 6.0))
            } else {
                // For example, 1500 gives 1.5.
                sizeText.text = context.getString(R.string.format_file_size_kb, fileSizeValue / 1000.0)
            }

        }
        // Both visibilities are written in the same pass, so nameText and mediaContainer always
        // reflect the same isUploading value.
        if (dirtyFlags and 97.toLong() != 0L) {
            mediaContainer.visibility = isVisible
            nameText.visibility = isVisible2
        }
    }

    /**
     * The flags are read under the same lock the writers use; any bit set since the last pass
     * means a rebind is pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Bit 64 is in every mask checked by executeBindings.
     */
    override fun invalidateAll() {
        // Replaces the flags instead of OR-ing them, and requestRebind then schedules
        // executeBindings.
        synchronized(this) {
            mDirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * Slots 0 to 3 map to bits 1, 2, 4 and 8. Only fieldId 0 marks a bit and returns true.
     */
    override fun onFieldChange(localFieldId: Int, boxedData: Any?, fieldId: Int): Boolean {

        // Slots other than 0 to 3 return false without touching the flags.
        return when (localFieldId) {
            0 -> {
                boxedData as LiveData<*>?

                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1
                    }
                }

                (fieldId == 0)
            }

            1 -> {
                boxedData as LiveData<*>?

                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2
                    }
                }

                (fieldId == 0)
            }

            2 -> {
                boxedData as LiveData<*>?

                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 4
                    }
                }

                (fieldId == 0)
            }

            3 -> {
                boxedData as LiveData<*>?

                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 8
                    }
                }

                (fieldId == 0)
            }

            else -> false
        }
    }

    /**
     * mapBindings collects 8 views, finding indices 6 and 7 by id through sViewsWithIds and the
     * rest by binding tag, then hands the array to the other constructor.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View) : this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 8,
                    null, sViewsWithIds))


    /**
     * 4 observer slots, one each for isUploading, fileState, size and fileName.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View,
            bindings: Array<Any?>) : super(bindingComponent, root, 4,
            bindings[5] as AppCompatTextView, bindings[3] as AppCompatTextView, bindings[4] as AppCompatTextView,
            bindings[7] as ConstraintLayout, bindings[6] as TextView, bindings[2] as AppCompatImageView,
            bindings[1] as ProgressBar) {
        // Tags used only to locate the views are cleared, so the views carry no leftover tag.
        actionText.tag = null
        fileName.tag = null
        sizeText.tag = null

        rootLayout = (bindings[0] as LinearLayout).apply {
            tag = null
        }

        mediaContainer.tag = null
        nameText.tag = null
        // setRootTag attaches this binding to the root view so it can be looked up from that view.
        setRootTag(root)

        // Sets bit 64 and schedules the first pass, which fills every view.
        invalidateAll()
    }

    /**
     * The handler is not stored and requests no rebind.
     */
    override fun setHandler(uploadingFileHandler: UploadingFileHandler?) {}

    override fun setViewModel(viewModel: UploadingFileViewModel?) {

        // Stores the viewModel; bit 32 makes the next pass re-read all four LiveData and move the
        // observers to the new ones.
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 32

        }
        // 3 is the same id that setVariable routes to setViewModel.
        notifyPropertyChanged(3)
        super.requestRebind()

    }

    /**
     * Ids 2 and 3 return true and any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {

        when (variableId) {
            // Id 2 only checks the type, so a wrong type throws ClassCastException. Otherwise true
            // is returned with nothing bound.
            2 -> variable as UploadingFileHandler?
            3 -> setViewModel(variable as UploadingFileViewModel?)
            else -> return false
        }
        return true

    }
}
