/*
 * Shows one uploaded attachment. The fileName, status and size LiveData from ClientUploadItem
 * drive nameText, statusIcon and timeText, and a click on mediaFrame opens ImageViewerActivity for
 * the url held by ClientImageItem. Setters and observer callbacks OR bits into mDirtyFlags under
 * the lock. executeBindings takes and clears those bits, then refreshes only the matching views.
 * uploadItem feeds the bindings, while imageItem is consulted only when a click arrives.
 */
package app.ui.binding

import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.chat.message.MessageStatus
import app.di.module.ViewBindingAdapters
import app.ui.click.ChatClickListener
import app.viewmodel.state.group.gamma.two.ClientImageItem
import app.viewmodel.state.group.gamma.two.ClientUploadItem
import com.fensanix.sdk.R
import com.fensanix.sdk.ui.imageviewer.ImageViewerActivity
import java.io.File

/**
 * Binds an attachment from ClientUploadItem. ClientImageItem is read only on click. Slots 0 to 2
 * (fileName, status, size) set bits 1, 2 and 4. Bit 8 marks imageItem, 16 uploadItem, and 32 a
 * full invalidation.
 */
class ClientImageBindingImpl : ClientImageBinding, ChatClickListener.ClickListenerCallback {

    companion object {
        /**
         * Views found by id go to indices 5, 6 and 7 of the bindings array; progress and
         * statusContainer are handed to the base but never written by executeBindings.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.name, 5)
            sViewsWithIds.put(R.id.progress, 6)
            sViewsWithIds.put(R.id.statusContainer, 7)
        }
    }

    /**
     * Starts with all bits set until invalidateAll in the constructor sets it to 32.
     */
    var mDirtyFlags = -1L

    val rootLayout: ConstraintLayout

    val timeText: TextView

    val statusIcon: AppCompatImageView

    /**
     * ChatClickListener calls back onItemClick with source id 1, and that id is not inspected.
     */
    val clickListener: View.OnClickListener = ChatClickListener(this, 1)

    /**
     * With no url value the viewer is not opened.
     */
    override fun onItemClick(sourceId: Int, callbackArg: View) {
        // A local copy keeps the null check valid through the rest of the click.
        val imageItem = imageItem
        if (imageItem != null) {
            val url = imageItem.viewModel.url.value
            if (url != null) {
                val context = imageItem.context
                // The viewer shows the file name taken from the message data path
                val name = File(Uri.parse(imageItem.viewModel.liveItem.value?.message?.data.orEmpty()).path ?: "").name
                val intent = Intent(context, ImageViewerActivity::class.java)
                // Both extras use plain string keys, so the viewer has to read "url" and "name"
                // under the same spelling.
                intent.putExtra("url", url)
                intent.putExtra("name", name)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Masks are 49 for fileName, 50 for status and 52 for size; each is the slot bit plus 16 (new
     * uploadItem) and 32 (full invalidation). A size change sets bit 4, so only the 52 blocks run
     * and only timeText is rebound.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are taken and cleared under the lock, so changes made during binding are kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }

        // uploadItem is read once, so every block uses the same item even if setUploadItem runs
        // during the pass.
        val fileItem = uploadItem
        var fileFileNameValue: String? = null
        var fileItemStatusLiveData: LiveData<MessageStatus>? = null
        var fileStatusValue: MessageStatus? = null

        var fileSizeValue: Long? = null
        var data: LiveData<String>? = null
        var sizeLiveData: LiveData<Long>? = null
        // 55 is every bit except 8, so a new imageItem alone rebinds nothing.
        if (dirtyFlags and 55L != 0L) {
            // 49 = 32 | 16 | 1. The status and size blocks use 50 and 52, swapping in bits 2 and
            // 4.
            if (dirtyFlags and 49L != 0L) {
                data = if (fileItem != null) fileItem.fileName else null
                // Registering null drops the previous uploadItem's fileName from slot 0.
                updateLiveDataRegistration(0, data)
                fileFileNameValue = data?.value
            }

            if (dirtyFlags and 50.toLong() != 0L) {

                fileItemStatusLiveData = fileItem?.status
                updateLiveDataRegistration(1, fileItemStatusLiveData)
                // A null uploadItem or an unset status leaves fileStatusValue null, and bindStatus
                // receives that null.
                fileStatusValue = fileItemStatusLiveData?.value

            }

            if (dirtyFlags and 52.toLong() != 0L) {
                if (fileItem != null) {
                    sizeLiveData = fileItem.size
                }
                updateLiveDataRegistration(2, sizeLiveData)
                fileSizeValue = sizeLiveData?.value
            }

        }
        // Only a full invalidation attaches the listener to mediaFrame.
        if (dirtyFlags and 32.toLong() != 0L) {
            mediaFrame.setOnClickListener(clickListener)
        }
        if (dirtyFlags and 52.toLong() != 0L) {
            // timeText shows the size Long, and any formatting is up to bindNumber.
            ViewBindingAdapters.bindNumber(timeText, fileSizeValue)
        }
        if (dirtyFlags and 50.toLong() != 0L) {
            ViewBindingAdapters.bindStatus(statusIcon, fileStatusValue)
        }
        if (dirtyFlags and 49.toLong() != 0L) {
            // nameText gets the file name through bindText, or null when there is no uploadItem.
            ViewBindingAdapters.bindText(nameText, fileFileNameValue)
        }

    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Non-zero flags mean a pass is still owed, which includes the state right after
            // construction.
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 32 is in every mask checked by executeBindings.
            mDirtyFlags = 32L
        }
        requestRebind()
    }

    /**
     * Slots 0 to 2 map to bits 1, 2 and 4. Only fieldId 0 marks a bit and returns true.
     */
    override fun onFieldChange(localFieldId: Int, boxedData: Any?, fieldId: Int): Boolean {

        // For example, the status LiveData in slot 1 reports fieldId 0, bit 2 is set, and the next
        // pass runs only the 50 blocks.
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

            else -> false
        }
    }

    /**
     * Eight slots are mapped, which covers the highest index, 7, read by the secondary
     * constructor.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View) : this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 8,
                    null, sViewsWithIds))


    /**
     * 3 observer slots. Views at indices 0, 3 and 4 are held by this class rather than the base.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View,
            bindings: Array<Any?>) : super(bindingComponent, root, 3,
            bindings[2] as AppCompatImageView, bindings[1] as FrameLayout, bindings[5] as TextView,
            bindings[6] as ProgressBar, bindings[7] as LinearLayout) {
        // Binding tags are cleared after mapping, and setRootTag links this binding to the root
        // view. invalidateAll comes last, so the first pass sees every view and field assigned.
        mediaFrame.tag = null
        rootLayout = bindings[0] as ConstraintLayout
        rootLayout.tag = null
        timeText = bindings[3] as TextView
        timeText.tag = null
        statusIcon = bindings[4] as AppCompatImageView
        statusIcon.tag = null
        nameText.tag = null
        setRootTag(root)

        invalidateAll()
    }

    /**
     * Bit 8 is in no mask, so setting imageItem changes only what a later click opens.
     */
    override fun setImageItem(imageItem: ClientImageItem?) {

        this.imageItem = imageItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 8
        }
        notifyPropertyChanged(2)
        super.requestRebind()

    }

    /**
     * Bit 16 is in all three masks, so a new uploadItem re-registers slots 0 to 2 against its
     * LiveData, or drops them when it is null.
     */
    override fun setUploadItem(uploadItem: ClientUploadItem?) {

        this.uploadItem = uploadItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 16
        }
        notifyPropertyChanged(3)
        super.requestRebind()

    }

    /**
     * Any id other than 2 or 3 returns false without touching the binding.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {

        // A value of the wrong type for id 2 or 3 throws on the cast instead of returning false.
        when (variableId) {
            2 -> setImageItem(variable as ClientImageItem?)
            3 -> setUploadItem(variable as ClientUploadItem?)
            else -> return false
        }
        return true

    }

}
