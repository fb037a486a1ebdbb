/*
 * Binds one agent image row. Six LiveData fields on uploadItem feed imageView, container, nameText
 * and timeText. imageItem is read only when the thumbnail is clicked, to start ImageViewerActivity
 * with a url and a file name. Setters and LiveData callbacks OR bits into mDirtyFlags under the
 * object lock and then request a rebind. executeBindings takes and clears those bits, re-registers
 * the dirty slots, and writes only the views whose masks match.
 */
package app.ui.binding

import android.content.Intent
import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.binding.callback.ClickListenerCallback
import app.di.module.ViewBindingAdapters
import app.viewmodel.state.group.gamma.one.AgentImageItem
import app.viewmodel.state.group.gamma.one.AgentUploadItem
import com.fensanix.sdk.R
import com.fensanix.sdk.ui.imageviewer.ImageViewerActivity
import java.io.File

/**
 * os index 0 is the root, indices 1 to 5 are tagged layout views, and index 6 is the ProgressBar
 * found by id.
 */
class AgentImageBindingImpl(component: DataBindingComponent, view: View, os: Array<Any>) :
        AgentImageBinding(component, view, 6, os[1] as AppCompatImageView, os[4] as AppCompatImageView, os[3] as FrameLayout, os[2] as AppCompatTextView, os[6] as ProgressBar, os[5] as TextView), ClickListenerCallback.Listener {
    /**
     * Taken from the first mapped entry in init, and only its tag is changed there.
     */
    val rootLayout: FrameLayout
    /**
     * All bits start set. Bits 0x1 to 0x20 are the six LiveData fields, 0x40 is imageItem, 0x80 is
     * uploadItem and 0x100 is a full invalidate.
     */
    var mDirtyFlags = -1L
    /**
     * imageItem is read only in onClick. Its bit 0x40 is in no refresh mask.
     */
    override fun setImageItem(imageItem: AgentImageItem?) {
        // Stored before the flag and the rebind request. onClick reads this field at click time,
        // so a new item takes effect without any pass.
        super.imageItem = imageItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(2)
        super.requestRebind()
    }

    /**
     * 0x80 is in all six field masks, 0x181 through 0x1a0, so a new uploadItem moves every slot to
     * that item's LiveData and refreshes all bound views. A null uploadItem leaves every slot
     * without a source and binds null values or GONE.
     */
    override fun setUploadItem(uploadItem: AgentUploadItem?) {
        super.uploadItem = uploadItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(3)
        // requestRebind only schedules a pass, so setting both variables in a row leads to one
        // executeBindings over the combined bits.
        super.requestRebind()
    }

    /**
     * A pending 0x40 alone also returns true, even though the next pass changes no view for it.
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
     * This assigns rather than ORs. 0x100 matches every mask and is the only bit that attaches the
     * thumbnail listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            // For example, with only 0x100 set, 0x1bf and every field mask match, so all six slots
            // are registered and the thumbnail listener is attached.
            mDirtyFlags = 0x100L
        }
        super.requestRebind()
    }

    /**
     * Ids 2 and 3 must match the ids used in notifyPropertyChanged by the setters.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // A non-null value of the wrong type for id 2 or 3 throws ClassCastException. null clears
        // the variable.
        when (variableId) {
            2 -> setImageItem(variable as AgentImageItem?)
            3 -> setUploadItem(variable as AgentUploadItem?)
            else -> return false
        }
        return true
    }

    /**
     * Slots match the updateLiveDataRegistration indices below. For example, slot 4 (sizeLabel)
     * marks 0x10.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        // Ids outside 0 to 5 report no change.
        when (localFieldId) {
            0 -> return onChangeUploadItemErrorCode (`object` as LiveData<Long?>, fieldId)
            1 -> return onChangeUploadItemLabel (`object` as LiveData<String?>, fieldId)
            2 -> return onChangeUploadItemSizeVisible (`object` as LiveData<Boolean?>, fieldId)
            3 -> return onChangeUploadItemImageUrl (`object` as LiveData<String?>, fieldId)
            4 -> return onChangeUploadItemSizeLabel (`object` as LiveData<String?>, fieldId)
            5 -> return onChangeUploadItemImageVisible (`object` as LiveData<Boolean?>, fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 marks the bit. Other ids return false.
     */
    private fun onChangeUploadItemErrorCode(uploadItemErrorCode: LiveData<Long?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        true
    } else false

    /**
     * fieldId 0 sets 0x2, and the 0x182 mask then rebinds container with the label.
     */
    private fun onChangeUploadItemLabel(uploadItemLabel: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        true
    } else false

    /**
     * 0x4 feeds the 0x184 mask, which sets nameText's visibility.
     */
    private fun onChangeUploadItemSizeVisible(uploadItemSizeVisible: LiveData<Boolean?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        true
    } else false

    /**
     * 0x8 feeds the 0x188 mask, which rebinds imageView with the URL.
     */
    private fun onChangeUploadItemImageUrl(uploadItemImageUrl: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        true
    } else false

    /**
     * 0x10 feeds the 0x190 mask, which sets nameText's text.
     */
    private fun onChangeUploadItemSizeLabel(uploadItemSizeLabel: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        true
    } else false

    /**
     * 0x20 feeds the 0x1a0 mask, which sets imageView's visibility.
     */
    private fun onChangeUploadItemImageVisible(uploadItemImageVisible: LiveData<Boolean?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        true
    } else false

    /**
     * Reads every dirty field into locals first, then applies the locals to views under the same
     * masks. A local is applied only when its mask matched, so its default never reaches a view
     * whose field was clean.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        // The copy and clear happen under the lock, so concurrent changes are kept for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var uploadItemErrorCode: Long? = null
        // 0 equals View.VISIBLE, but this default is never applied, because the write uses the
        // same 0x184 mask as the branch that assigns the value.
        var uploadItemSizeVisible1: Int = 0
        var uploadItemImageUrl: String? = null
        var uploadItemSizeLabel: String? = null
        var uploadItemLabel: String? = null
        var uploadItemImageVisible1: Int = 0
        // One read of uploadItem keeps the whole pass on a single item even if the setter runs on
        // another thread meanwhile.
        var uploadItem = uploadItem

        // 0x1bf is every bit except 0x40.
        if (dirtyFlags and 0x1bfL != 0L) {
            // 0x181 is errorCode 0x1, uploadItem 0x80 and invalidate 0x100. Every field mask has
            // this shape.
            if (dirtyFlags and 0x181L != 0L) {
                val uploadItemErrorCode1 = uploadItem?.errorCode
                // Registering again replaces the observer on the previous item's LiveData. A null
                // uploadItem leaves slot 0 without a source.
                updateLiveDataRegistration(0, uploadItemErrorCode1)
                // A missing uploadItem or a LiveData with no value yields null here, and bindValue
                // on timeText then receives null.
                uploadItemErrorCode = uploadItemErrorCode1?.value
            }

            if (dirtyFlags and 0x182L != 0L) {
                val uploadItemLabel1 = uploadItem?.label
                updateLiveDataRegistration(1, uploadItemLabel1)
                uploadItemLabel = uploadItemLabel1?.value
            }

            if (dirtyFlags and 0x184L != 0L) {
                val uploadItemSizeVisible11 = uploadItem?.sizeVisible
                updateLiveDataRegistration(2, uploadItemSizeVisible11)
                // A null value unboxes to false, which hides nameText.
                val uploadItemSizeVisible = ViewDataBinding.safeUnbox(uploadItemSizeVisible11?.value)
                if (dirtyFlags and 0x184L != 0L) {
                    if (uploadItemSizeVisible) {
                        // Bits 0x200 and above are set only on this local copy and are not read
                        // afterwards.
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x200L
                    }
                }
                // true gives VISIBLE. false or null gives GONE.
                uploadItemSizeVisible1 = if (!uploadItemSizeVisible) View.GONE else View.VISIBLE
            }

            if (dirtyFlags and 0x188L != 0L) {
                val uploadItemImageUrl1 = uploadItem?.imageUrl
                updateLiveDataRegistration(3, uploadItemImageUrl1)
                uploadItemImageUrl = uploadItemImageUrl1?.value
            }

            if (dirtyFlags and 0x190L != 0L) {
                val uploadItemSizeLabel1 = uploadItem?.sizeLabel
                updateLiveDataRegistration(4, uploadItemSizeLabel1)
                uploadItemSizeLabel = uploadItemSizeLabel1?.value
            }

            if (dirtyFlags and 0x1a0L != 0L) {
                val uploadItemImageVisible11 = uploadItem?.imageVisible
                updateLiveDataRegistration(5, uploadItemImageVisible11)
                val uploadItemImageVisible = ViewDataBinding.safeUnbox(uploadItemImageVisible11?.value)
                if (dirtyFlags and 0x1a0L != 0L) {
                    if (uploadItemImageVisible) {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x800L
                    }
                }
                // Only a true imageVisible shows imageView, and null hides it.
                uploadItemImageVisible1 = if (!uploadItemImageVisible) View.GONE else View.VISIBLE
            }
        }
        // For example, an imageUrl change sets 0x8, which matches only 0x188. The image is
        // rebound, and its visibility is left as it was.
        if (dirtyFlags and 0x1a0L != 0L) {
            this.imageView.visibility = uploadItemImageVisible1
        }
        if (dirtyFlags and 0x188L != 0L) {
            ViewBindingAdapters.bindValue(this.imageView, uploadItemImageUrl)
        }
        // The thumbnail listener is attached once, on the full invalidate from init.
        if (dirtyFlags and 0x100L != 0L) {
            this.thumbnail.setOnClickListener(mClickListener)
        }
        if (dirtyFlags and 0x182L != 0L) {
            // container is bound from the label value through bindValue, not through a text
            // setter.
            ViewBindingAdapters.bindValue(this.container, uploadItemLabel)
        }
        if (dirtyFlags and 0x184L != 0L) {
            // nameText takes its visibility from sizeVisible and its text from sizeLabel. These
            // are two slots with separate bits.
            this.nameText.visibility = uploadItemSizeVisible1
        }
        if (dirtyFlags and 0x190L != 0L) {
            ViewBindingAdapters.bindValue(this.nameText, uploadItemSizeLabel)
        }
        if (dirtyFlags and 0x181L != 0L) {
            // errorCode is a nullable Long and goes straight to bindValue on timeText.
            ViewBindingAdapters.bindValue(this.timeText, uploadItemErrorCode)
        }
    }

    /**
     * Nothing happens until the view model's url is non-null.
     */
    override fun onClick(id: Int, view: View) {
        // Copied into a local, so the checks and the intent all use one item.
        val imageItem = imageItem
        if (imageItem != null) {
            val url = imageItem.viewModel.url.value
            if (url != null) {
                val context = imageItem.context
                // The image name is the last path segment of the message data
                val name = File(Uri.parse(imageItem.viewModel.liveItem.value?.message?.data.orEmpty()).path ?: "").name

                // The viewer is started directly, with no resolveActivity check. For example, data
                // "a/b/photo.jpg" gives the name "photo.jpg", and a URI with no path gives an
                // empty name.
                val intent = Intent(context, ImageViewerActivity::class.java)
                // The extras use the keys "url" and "name", and ImageViewerActivity has to read
                // those same keys.
                intent.putExtra("url", url)
                intent.putExtra("name", name)
                context.startActivity(intent)
            }
        }
    }

    /**
     * A ClickListenerCallback with id 1 that calls onClick. onClick does not check the id.
     */
    val mClickListener: View.OnClickListener

    init {
        // Each mapped view's tag is cleared once the view has been matched.
        this.imageView.setTag(null)
        this.thumbnail.setTag(null)
        this.container.setTag(null)
        this.rootLayout = os[0] as FrameLayout
        this.rootLayout.setTag(null)
        this.nameText.setTag(null)
        this.timeText.setTag(null)
        // Stores this binding on the root view, so it can be looked up from that view later.
        setRootTag(view)
        mClickListener = ClickListenerCallback(this, 1)
        // Sets 0x100 and schedules the first pass, which registers all six slots and attaches the
        // listener.
        invalidateAll()
    }

    /**
     * sViewsWithIds makes mapBindings place the untagged R.id.progress view in slot 6, which the
     * primary constructor casts to ProgressBar.
     */
    constructor(component: DataBindingComponent, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds))
    /**
     * sViewsWithIds is shared by all instances and is read by the two-argument constructor.
     */
    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        // The id table is built once per class, before any binding is created.
        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.progress, 6)
        }
    }

}
