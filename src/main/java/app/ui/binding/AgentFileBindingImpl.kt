/*
 * Binds one agent file message row. agentItem supplies seven LiveData fields that drive the file
 * icon, name text, size text, avatar and time text. fileItem is read only when the open text is
 * clicked. Setters and LiveData callbacks OR bits into mDirtyFlags under the object lock and then
 * request a rebind. executeBindings takes and clears those bits, re-registers the dirty LiveData
 * slots, and writes only the views whose masks the bits hit.
 */
package app.ui.binding

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import app.binding.callback.ClickListenerCallback
import app.di.module.ViewBindingAdapters
import app.viewmodel.state.group.alpha.one.AgentFileItem
import app.viewmodel.state.group.alpha.one.AgentFileViewModel
import com.fensanix.sdk.R

/**
 * os holds the seven mapped views. Index 0 is the root FrameLayout, and indices 1 to 6 fill the
 * parent's view fields in the order they are passed.
 */
class AgentFileBindingImpl(component: DataBindingComponent, view: View, os: Array<Any>) :
        AgentFileBinding(component, view, 7, os[1] as AppCompatImageView, os[5] as AppCompatTextView, os[4] as AppCompatTextView, os[2] as TextView, os[3] as AppCompatImageView, os[6] as TextView), ClickListenerCallback.Listener {
    /**
     * Set in init from the first mapped entry, and only its tag is changed there.
     */
    val rootLayout: FrameLayout
    /**
     * All bits start set, so the first executeBindings refreshes everything. Bits 0x1 to 0x40 are
     * the seven LiveData fields, 0x80 is fileItem, 0x100 is agentItem and 0x200 is a full
     * invalidate.
     */
    var mDirtyFlags = -1L
    /**
     * fileItem is read only in onClick. Its bit 0x80 is in no refresh mask, so a fileItem-only
     * change rebinds nothing.
     */
    override fun setFileItem(fileItem: AgentFileItem?) {
        // The item is stored before the flag and the rebind request, so onClick reads the new item
        // from the moment this setter returns.
        super.fileItem = fileItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(2)
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // in a row are folded into one pass over the combined bits.
        super.requestRebind()
    }

    /**
     * Bit 0x100 is in every field mask, so a new agentItem moves all seven LiveData registrations
     * to that item.
     */
    override fun setAgentItem(agentItem: AgentFileViewModel?) {
        // agentItem is stored first, so the pass that follows reads the new item when it
        // re-registers the seven slots.
        super.agentItem = agentItem
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x100L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * Any set bit counts, including 0x80 for fileItem. A fileItem-only change therefore reports
     * pending work even though the next pass updates no view.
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
     * This assigns the flags instead of OR-ing them. 0x200 matches every mask and is the only bit
     * that attaches the click listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            // For example, after this the next pass sees only 0x200. That bit matches 0x37f and
            // every field mask, so all seven slots are re-registered and every view is rewritten.
            mDirtyFlags = 0x200L
        }
        super.requestRebind()
    }

    /**
     * Ids 2 and 3 must match the ids the setters pass to notifyPropertyChanged. Any other id is
     * reported as not handled.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // A non-null value of the wrong type for id 2 or 3 fails the cast with ClassCastException.
        // null is accepted and clears the variable.
        when (variableId) {
            2 -> setFileItem(variable as AgentFileItem?)
            3 -> setAgentItem(variable as AgentFileViewModel?)
            else -> return false
        }
        return true
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings. Each slot
     * marks one bit, for example slot 3 (iconUrl) marks 0x8.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        // A callback for a slot outside 0 to 6 marks nothing and returns false.
        when (localFieldId) {
            0 -> return onChangeAgentItemProgress (`object` as LiveData<Long?>, fieldId)
            1 -> return onChangeAgentItemSizeText (`object` as LiveData<String?>, fieldId)
            2 -> return onChangeAgentItemStatusVisible (`object` as LiveData<Boolean?>, fieldId)
            3 -> return onChangeAgentItemIconUrl (`object` as LiveData<String?>, fieldId)
            4 -> return onChangeAgentItemSenderName (`object` as LiveData<String?>, fieldId)
            5 -> return onChangeAgentItemIconVisible (`object` as LiveData<Boolean?>, fieldId)
            6 -> return onChangeAgentItemActionIconUrl (`object` as LiveData<String?>, fieldId)
        }
        return false
    }

    /**
     * Only fieldId 0 counts as a change. Any other id marks nothing and returns false.
     */
    private fun onChangeAgentItemProgress(agentItemProgress: LiveData<Long?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        true
    } else false

    /**
     * Same pattern as progress. fieldId 0 sets 0x2, which the 0x302 mask in executeBindings picks
     * up to rewrite fileNameText.
     */
    private fun onChangeAgentItemSizeText(agentItemSizeText: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        true
    } else false

    /**
     * 0x4 feeds the 0x304 mask, which recomputes the visibility applied to nameText.
     */
    private fun onChangeAgentItemStatusVisible(agentItemStatusVisible: LiveData<Boolean?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        true
    } else false

    /**
     * 0x8 feeds the 0x308 mask, which rebinds fileIcon with the URL.
     */
    private fun onChangeAgentItemIconUrl(agentItemIconUrl: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        true
    } else false

    /**
     * 0x10 feeds the 0x310 mask, so the name and its default fallback are recomputed together.
     */
    private fun onChangeAgentItemSenderName(agentItemSenderName: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        true
    } else false

    /**
     * 0x20 feeds the 0x320 mask, which sets fileIcon's visibility.
     */
    private fun onChangeAgentItemIconVisible(agentItemIconVisible: LiveData<Boolean?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        true
    } else false

    /**
     * 0x40 feeds the 0x340 mask, which rebinds avatar's icon.
     */
    private fun onChangeAgentItemActionIconUrl(agentItemActionIconUrl: LiveData<String?>, fieldId: Int): Boolean
            = if (fieldId == 0) {
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        true
    } else false

    /**
     * Works in two phases. First, for each dirty field, it re-registers the LiveData slot and
     * reads the current value into a local. Then it writes those locals into views under the same
     * masks. A local left at its default is written only when its mask matched, so a default never
     * overwrites a view whose field was clean.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // set fresh bits for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var agentItemProgress: Long? = null
        // This stays 0 unless the 0x304 branch runs. 0 equals View.VISIBLE, but the value is
        // applied only under that same mask.
        var agentItemStatusVisible1: Int = 0
        var agentItemIconUrl: String? = null
        var agentItemSizeText: String? = null
        var agentItemActionIconUrl: String? = null
        var agentItemIconVisible1: Int = 0
        var agentItemSenderName: String? = null
        var agentItemSenderNameJavaLangString: Boolean = false
        var agentItemSenderNameJavaLangStringViewColorPrimary: String? = null
        // Read once into a local, so every branch in this pass uses the same item even if
        // setAgentItem runs on another thread meanwhile.
        var agentItem = agentItem

        // 0x37f is every bit except 0x80.
        if (dirtyFlags and 0x37fL != 0L) {
            // Each field mask is its own bit plus 0x100 and 0x200. For example, 0x301 is progress
            // 0x1, agentItem 0x100 and invalidate 0x200.
            if (dirtyFlags and 0x301L != 0L) {
                val agentItemProgress1 = agentItem?.progress
                // Registering slot 0 again replaces the observer on the previous item's LiveData.
                // A null agentItem leaves the slot without a source.
                updateLiveDataRegistration(0, agentItemProgress1)
                // A null agentItem and a LiveData with no value both give null here, and bindValue
                // then receives null.
                agentItemProgress = agentItemProgress1?.value
            }

            if (dirtyFlags and 0x302L != 0L) {
                val agentItemSizeText1 = agentItem?.sizeText
                updateLiveDataRegistration(1, agentItemSizeText1)
                agentItemSizeText = agentItemSizeText1?.value
            }

            if (dirtyFlags and 0x304L != 0L) {
                val agentItemStatusVisible11 = agentItem?.statusVisible
                updateLiveDataRegistration(2, agentItemStatusVisible11)
                // safeUnbox turns a null value into false, so a missing item or value hides the
                // status text.
                val agentItemStatusVisible = ViewDataBinding.safeUnbox(agentItemStatusVisible11?.value)
                if (dirtyFlags and 0x304L != 0L) {
                    if (agentItemStatusVisible) {
                        // Bits 0x400 and above are set only on this local copy and are not read
                        // later in this method.
                        dirtyFlags = dirtyFlags or 0x800L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                // true maps to VISIBLE. false and null both map to GONE, so nameText also takes no
                // layout space.
                agentItemStatusVisible1 = if (!agentItemStatusVisible) View.GONE else View.VISIBLE
            }

            if (dirtyFlags and 0x308L != 0L) {
                val agentItemIconUrl1 = agentItem?.iconUrl
                updateLiveDataRegistration(3, agentItemIconUrl1)
                agentItemIconUrl = agentItemIconUrl1?.value
            }

            if (dirtyFlags and 0x310L != 0L) {
                val agentItemSenderName1 = agentItem?.senderName
                updateLiveDataRegistration(4, agentItemSenderName1)
                // The raw value is kept because the fallback step after this block uses it
                // whenever the name is not null.
                agentItemSenderName = agentItemSenderName1?.value
                // Only null triggers the default-name fallback. An empty name is shown as it is.
                agentItemSenderNameJavaLangString = agentItemSenderName == null
                if (dirtyFlags and 0x310L != 0L) {
                    if (agentItemSenderNameJavaLangString) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                }
            }

            if (dirtyFlags and 0x320L != 0L) {
                val agentItemIconVisible11 = agentItem?.iconVisible
                updateLiveDataRegistration(5, agentItemIconVisible11)
                val agentItemIconVisible = ViewDataBinding.safeUnbox(agentItemIconVisible11?.value)
                if (dirtyFlags and 0x320L != 0L) {
                    if (agentItemIconVisible) {
                        dirtyFlags = dirtyFlags or 0x2000L
                    }
                    else {
                        dirtyFlags = dirtyFlags or 0x1000L
                    }
                }
                // Same mapping as the status: only a true value shows fileIcon, and null hides it.
                agentItemIconVisible1 = if (!agentItemIconVisible) View.GONE else View.VISIBLE
            }

            if (dirtyFlags and 0x340L != 0L) {
                val agentItemActionIconUrl1 = agentItem?.actionIconUrl
                updateLiveDataRegistration(6, agentItemActionIconUrl1)
                agentItemActionIconUrl = agentItemActionIconUrl1?.value
            }
        }
        // The null flag is set only inside the matching 0x310 branch above. The outer 0x37f mask
        // includes 0x310, so that branch always runs before this one.
        if (dirtyFlags and 0x310L != 0L) {
            // Without a sender name the default agent name is shown
            agentItemSenderNameJavaLangStringViewColorPrimary = if ((agentItemSenderNameJavaLangString) ) nameText.getResources().getString(R.string.agent_name_default) else agentItemSenderName
        }
        // Each view is written only under its own mask, so one LiveData change rewrites only its
        // own views. For example, a progress update sets 0x1 and only timeText is rebound.
        if (dirtyFlags and 0x320L != 0L) {
            this.fileIcon.visibility = agentItemIconVisible1
        }
        if (dirtyFlags and 0x308L != 0L) {
            // fileIcon takes its visibility under 0x320 and its image under 0x308, and the two
            // update independently.
            ViewBindingAdapters.bindValue(this.fileIcon, agentItemIconUrl)
        }
        // The listener is attached only on a full invalidate, which init triggers once.
        if (dirtyFlags and 0x200L != 0L) {
            this.openText.setOnClickListener(mClickListener)
        }
        if (dirtyFlags and 0x302L != 0L) {
            TextViewBindingAdapter.setText(this.fileNameText, agentItemSizeText)
        }
        if (dirtyFlags and 0x310L != 0L) {
            // nameText takes its text from senderName and its visibility from statusVisible. These
            // are two slots with separate bits.
            TextViewBindingAdapter.setText(this.nameText, agentItemSenderNameJavaLangStringViewColorPrimary)
        }
        if (dirtyFlags and 0x304L != 0L) {
            this.nameText.visibility = agentItemStatusVisible1
        }
        if (dirtyFlags and 0x340L != 0L) {
            ViewBindingAdapters.bindIcon(this.avatar, agentItemActionIconUrl)
        }
        if (dirtyFlags and 0x301L != 0L) {
            // progress is passed as a nullable Long, so a missing item reaches bindValue as null.
            ViewBindingAdapters.bindValue(this.timeText, agentItemProgress)
        }
    }

    /**
     * This opens the message data as a URI in any app that handles ACTION_VIEW. A null item, null
     * or blank data, or no matching activity does nothing.
     */
    override fun onClick(id: Int, view: View) {
        // Copied into a local so the null check and the later reads refer to the same item.
        val fileItem = fileItem
        if (fileItem != null) {
            // A null anywhere in viewModel.liveItem.value.message.data ends the click with nothing
            // done.
            val fileMessage = fileItem.viewModel.liveItem.value?.message?.data
            if (fileMessage != null) {
                val context = fileItem.context
                // isBlank also rejects whitespace-only data, so a string like " " is never parsed
                // into a URI.
                if (!fileMessage.isBlank()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fileMessage))
                    // Without this check, startActivity would throw ActivityNotFoundException when
                    // no app handles the URI.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Built with this binding as the listener and with id 1. onClick receives that id but does not
     * branch on it.
     */
    val mClickListener: View.OnClickListener

    /**
     * mClickListener is assigned before invalidateAll, so the first bind under 0x200 attaches a
     * non-null listener.
     */
    init {
        // Each mapped view's tag is cleared once the view has been matched.
        this.fileIcon.setTag(null)
        this.openText.setTag(null)
        this.fileNameText.setTag(null)
        this.nameText.setTag(null)
        this.rootLayout = os[0] as FrameLayout
        this.rootLayout.setTag(null)
        this.avatar.setTag(null)
        this.timeText.setTag(null)
        // setRootTag stores this binding on the root view, so the binding can later be looked up
        // from that view.
        setRootTag(view)
        mClickListener = ClickListenerCallback(this, 1)
        // This sets mDirtyFlags to 0x200 and schedules the first pass. That pass registers all
        // seven slots and attaches the click listener.
        invalidateAll()
    }

    /**
     * This maps seven views under view, with no include layouts and no extra view-id table.
     */
    constructor(component: DataBindingComponent, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, null))

}
