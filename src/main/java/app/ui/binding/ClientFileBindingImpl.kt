/*
 * Keeps one file-message row in step with a ClientFileViewModel through data binding's dirty-bit
 * cycle. setFileItem, setFileStatus and the five LiveData observer callbacks only OR bits into
 * mDirtyFlags under the object lock and then ask for a rebind. executeBindings later swaps the
 * flags out, re-registers and reads just the LiveData whose bits are set, and writes the matching
 * views. A click on bubble goes through ChatClickListener into onItemClick, which reads the
 * ClientFileItem at that moment and hands the message data to an external viewer. The constructor
 * tags and clears the views before invalidateAll, which schedules the first full pass.
 */
package app.ui.binding

import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import app.chat.message.MessageStatus
import app.di.module.ViewBindingAdapters
import app.ui.click.ChatClickListener
import app.viewmodel.state.group.alpha.two.ClientFileItem
import app.viewmodel.state.group.alpha.two.ClientFileViewModel
import com.fensanix.sdk.R

/**
 * Binds one client file row from a ClientFileViewModel. The ClientFileItem is read only when the
 * bubble is clicked. Observer slots 0 to 4 set dirty bits 1, 2, 4, 8 and 16. Bit 32 marks a new
 * fileItem, 64 a new fileStatus, and 128 a full invalidation.
 */
class ClientFileBindingImpl : ClientFileBinding, ChatClickListener.ClickListenerCallback {

    companion object {
        /**
         * Maps R.id.bubble to index 7 of the bindings array that the secondary constructor reads;
         * indices 0 to 6 are not listed here.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.bubble, 7)
        }
    }

    /**
     * Every bit is set until invalidateAll in the constructor replaces this value with 128.
     */
    var mDirtyFlags = -1L

    /**
     * The root LinearLayout at bindings[0], which this class keeps rather than the base binding.
     */
    val rootLayout: LinearLayout

    /**
     * Source id 1 comes back as sourceId in onItemClick, which ignores it.
     */
    val clickListener: View.OnClickListener = ChatClickListener(this, 1)

    /**
     * The current liveItem is read at click time, so fileItem needs no dirty bit. A null fileItem,
     * item, message or data makes the click do nothing.
     */
    override fun onItemClick(sourceId: Int, callbackArg: View) {
        // Reading the property into a local once lets the null check and smart cast hold even if
        // setFileItem runs during the click.
        val fileItem = fileItem
        if (fileItem != null) {
            val data = fileItem.viewModel.liveItem.value?.message?.data
            if (data != null) {
                val context = fileItem.context
                // Open the link in an external app, only if one can handle it
                if (data.isNotBlank()) {
                    // Uri.parse does not validate, so any non-blank text reaches the intent, and
                    // resolveActivity below decides whether it opens.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data))
                    // Skipping startActivity when nothing resolves avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        // The intent carries only the VIEW action and the parsed URI, and it is
                        // started from the item's context.
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Rebinds only the views whose masks intersect the taken flags. Each mask is the view's own
     * LiveData bit plus 64 (new fileStatus) and 128 (full invalidation). For example, a timestamp
     * change sets bit 1, so only the 193 blocks run and only timeView is rewritten.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        // Flags are taken and cleared under the lock. A change that arrives during binding then
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        // These locals stay null or false unless their block runs, and each is read only under the
        // same mask that fills it, so a skipped block never pushes a default into a view.
        var fileStatusLiveData: LiveData<Long>? = null

        var timeLong: Long? = null
        var fileFileStatusStatusValue: MessageStatus? = null
        var fileFileStatusValue: String? = null
        var fileLinkUrlValue: String? = null
        var fileStatusLiveData2: LiveData<String>? = null

        var fileStatusLiveData3: LiveData<MessageStatus>? = null

        var fileStatusLiveData4: LiveData<String>? = null
        var booleanFlag = false
        // fileStatus is read once, so all five blocks use the same view model even if
        // setFileStatus is called during the pass.
        val fileStatus = this.fileStatus

        var boolean0: LiveData<Boolean>? = null

        // 223 is every bit except 32, so a new fileItem alone rereads no LiveData.
        if (dirtyFlags and 223.toLong() != 0L) {

            // 193 = 128 | 64 | 1. The timestamp is reread on full invalidation, on a new
            // fileStatus, or when the timestamp itself changes. The masks below follow the same
            // pattern with bits 2, 4, 8 and 16.
            if (dirtyFlags and 193.toLong() != 0L) {
                if (fileStatus != null) {
                    fileStatusLiveData = fileStatus.timestamp
                }
                // Registering null drops the previous fileStatus's timestamp from slot 0, so it no
                // longer triggers rebinds.
                updateLiveDataRegistration(0, fileStatusLiveData)

                if (fileStatusLiveData != null) {
                    // value is null until the LiveData has been set, and that null is passed on to
                    // bindNumber as is.
                    timeLong = fileStatusLiveData.value
                }
            }

            if (dirtyFlags and 194.toLong() != 0L) {
                if (fileStatus != null) {
                    fileStatusLiveData3 = fileStatus.messageStatus
                }
                updateLiveDataRegistration(1, fileStatusLiveData3)

                if (fileStatusLiveData3 != null) {
                    fileFileStatusStatusValue = fileStatusLiveData3.value
                }
            }

            if (dirtyFlags and 196.toLong() != 0L) {
                if (fileStatus != null) {
                    fileStatusLiveData4 = fileStatus.statusText
                }
                updateLiveDataRegistration(2, fileStatusLiveData4)

                if (fileStatusLiveData4 != null) {
                    fileFileStatusValue = fileStatusLiveData4.value
                }
            }

            if (dirtyFlags and 200.toLong() != 0L) {
                if (fileStatus != null) {
                    boolean0 = fileStatus.isVisible
                }
                updateLiveDataRegistration(3, boolean0)

                // safeUnbox turns a missing fileStatus or unset value into false, which hides
                // openText.
                booleanFlag = ViewDataBinding.safeUnbox(boolean0?.value)
                if (dirtyFlags and 200.toLong() != 0L) {
                    if (booleanFlag) {
                        dirtyFlags = dirtyFlags or 512
                    } else {
                        dirtyFlags = dirtyFlags or 256
                    }
                }
            }

            if (dirtyFlags and 208.toLong() != 0L) {
                if (fileStatus != null) {
                    fileStatusLiveData2 = fileStatus.linkUrl
                }
                updateLiveDataRegistration(4, fileStatusLiveData2)

                if (fileStatusLiveData2 != null) {
                    fileLinkUrlValue = fileStatusLiveData2.value
                }
            }
        }
        // Only a full invalidation attaches the listener, and it stays attached across later
        // rebinds.
        if (dirtyFlags and 128.toLong() != 0L) {
            bubble.setOnClickListener(clickListener)
        }
        if (dirtyFlags and 196.toLong() != 0L) {
            // fileNameText is filled from fileStatus.statusText, and setText receives null when
            // there is no fileStatus.
            TextViewBindingAdapter.setText(fileNameText, fileFileStatusValue)
        }
        if (dirtyFlags and 200.toLong() != 0L) {
            // GONE rather than INVISIBLE, so the row collapses when isVisible is false or missing.
            openText.setVisibility(if (booleanFlag) View.VISIBLE else View.GONE)
        }
        if (dirtyFlags and 208.toLong() != 0L) {
            ViewBindingAdapters.bindImage(fileIcon, fileLinkUrlValue)
        }
        if (dirtyFlags and 194.toLong() != 0L) {
            ViewBindingAdapters.bindStatus(statusIcon, fileFileStatusStatusValue)
        }
        if (dirtyFlags and 193.toLong() != 0L) {
            // timeView receives the raw Long timestamp, and any formatting is left to bindNumber.
            ViewBindingAdapters.bindNumber(timeView, timeLong)
        }

    }

    /**
     * Returns true from construction on, since both the initial -1 and the later 128 are non-zero,
     * until a pass clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Bit 128 is in every mask checked by executeBindings, so all views are rebound.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 128L
        }
        requestRebind()
    }

    /**
     * Slots 0 to 4 map to bits 1, 2, 4, 8 and 16. Only fieldId 0 marks a bit, and true is returned
     * only in that case.
     */
    override fun onFieldChange(localFieldId: Int, boxedData: Any?, fieldId: Int): Boolean {

        // Routing depends only on the slot. For example, slot 3 (isVisible) with fieldId 0 sets
        // bit 8, so the next pass runs mask 200 and updates openText only.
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

            4 -> {
                boxedData as LiveData<*>?

                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 16
                    }
                }

                (fieldId == 0)
            }

            else -> false
        }
    }

    /**
     * The 8 is the number of view slots in bindings. sViewsWithIds puts R.id.bubble at index 7.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View) : this(
            bindingComponent,
            root,
            ViewDataBinding.mapBindings(bindingComponent, root, 8,
                    null, sViewsWithIds))


    /**
     * The 5 is the number of LiveData observer slots used by updateLiveDataRegistration and
     * onFieldChange.
     */
    constructor(
            bindingComponent: DataBindingComponent, root: View,
            bindings: Array<Any?>) : super(bindingComponent, root, 5,
            bindings[7] as ConstraintLayout, bindings[4] as AppCompatTextView, bindings[3] as AppCompatTextView,
            bindings[1] as TextView, bindings[2] as AppCompatImageView, bindings[6] as AppCompatImageView, bindings[5] as TextView) {

        // mapBindings has already collected these views, so their binding tags are cleared, and
        // setRootTag then stores this binding on the root view.
        bubble.tag = null
        fileNameText.tag = null

        rootLayout = (bindings[0] as LinearLayout).apply {
            tag = null
        }

        openText.tag = null
        fileIcon.tag = null
        statusIcon.tag = null
        timeView.tag = null

        setRootTag(root)

        // Replaces the initial -1 with bit 128 and schedules the first rebind.
        invalidateAll()
    }

    /**
     * Bit 32 is outside every view mask in executeBindings, so the requested pass changes no view,
     * and the new item matters only on the next click.
     */
    override fun setFileItem(fileItem: ClientFileItem?) {

        this.fileItem = fileItem
        synchronized(this) {
            // This uses the same monitor that executeBindings holds while it reads and clears the
            // flags.
            mDirtyFlags = mDirtyFlags or 32

        }
        // Ids 2 and 3 are the same ids that setVariable accepts.
        notifyPropertyChanged(2)
        super.requestRebind()

    }

    /**
     * Bit 64 is in all five LiveData masks, so the next pass moves every observer slot to the new
     * view model's LiveData, or unregisters them all when fileStatus is null.
     */
    override fun setFileStatus(fileStatus: ClientFileViewModel?) {

        this.fileStatus = fileStatus
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 64

        }
        notifyPropertyChanged(3)
        super.requestRebind()

    }

    /**
     * Any id other than 2 or 3 returns false without touching the binding.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {

        // A value of the wrong type for id 2 or 3 fails the cast with ClassCastException rather
        // than returning false.
        when (variableId) {
            2 -> setFileItem(variable as ClientFileItem?)
            3 -> setFileStatus(variable as ClientFileViewModel?)
            else -> return false
        }
        return true

    }

}
