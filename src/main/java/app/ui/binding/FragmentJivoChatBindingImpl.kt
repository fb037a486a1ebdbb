/*
 * Binds the chat screen header, typing line and input controls to a MessagesViewModel and forwards
 * button clicks to a JivoChatFragment. setViewModel, setFragment and four LiveData observers mark
 * bits in mDirtyFlags under the object lock. executeBindings takes and clears those bits,
 * re-registers each flagged LiveData slot on the current view model, reads its value and runs the
 * matching view updates. agentList drives the avatar and title, agents drives the typing text, and
 * canSend and canAttach set the enabled state of the send and attach buttons. Clicks reach onClick
 * through ClickListener with a source id, and the fragment is looked up only at that point.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.fensanix.sdk.Jivo
import com.fensanix.sdk.R
import com.fensanix.sdk.ui.chat.JivoChatFragment

import app.chat.agent.Agent
import app.chat.agent.AgentStatus
import app.chat.messages.MessagesViewModel
import app.ui.callback.ClickListener
import app.util.text.NameFormatter

/**
 * The 4 passed up is the number of observed LiveData slots: agentList, canSend, canAttach and
 * agents, matching local field ids 0 to 3. Values 0 to 6 are found by tag, and their tags are
 * cleared in init. Values 7 to 16 are found by id through sViewsWithIds.
 */
internal class FragmentJivoChatBindingImpl(
        bindingComponent: DataBindingComponent,
        root: View, values: Array<Any?>) : FragmentJivoChatBinding(bindingComponent, root, 4
        ,
        values[7] as AppBarLayout,
        values[5] as AppCompatImageButton?,
        values[2] as AppCompatImageView,
        values[11]
                as AppCompatTextView?,
        values[13] as ProgressBar,
        values[4] as TextView,
        values[12]

                as CardView?, values[14] as TextView,
        values[0] as ConstraintLayout, values[15]
                as LinearLayoutCompat?, values[16] as AppCompatEditText,
        values[10] as RecyclerView,
        values[6]
                as AppCompatImageButton?, values[9] as AppCompatTextView,
        values[1] as AppCompatTextView?,
        values[8] as MaterialToolbar?),
        ClickListener.ClickListenerCallback {

    /**
     * Dirty bits: 0x1 agentList, 0x2 canSend, 0x4 canAttach, 0x8 agents, 0x10 fragment, 0x20
     * viewModel, 0x40 full rebind. Each LiveData mask adds 0x20 and 0x40, e.g. 0x61 = agentList |
     * viewModel | all.
     */
    var mDirtyFlags: Long = -1L
    /**
     * The typing text view at values[3], which this class keeps and bindTypingString writes to.
     */
    val mTypingView: AppCompatTextView = values[3] as AppCompatTextView
    /**
     * Declared nullable, but all three are assigned in init before invalidateAll, so the first
     * full pass attaches non-null listeners.
     */
    val mAttachListener: View.OnClickListener?
    val mSendListener: View.OnClickListener?
    val mRetryListener: View.OnClickListener?

    init {
        // Clearing happens after mapBindings in the secondary constructor has already collected
        // these views, and setRootTag then records this binding on root.
        attachButton.tag = null
        avatarImage.tag = null
        retryText.tag = null
        rootLayout.tag = null
        mTypingView.tag = null
        sendButton.tag = null
        titleText.tag = null
        setRootTag(root)
        // listeners
        mAttachListener = ClickListener(this, 2)
        // onClick matches source ids 2, 3 and 1 to attach, send and retry. Renumbering one side
        // without the other sends clicks to the wrong action.
        mSendListener = ClickListener(this, 3)
        mRetryListener = ClickListener(this, 1)
        // Runs last, after the listeners exist, so the first full pass can attach them.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 64 is 0x40, the full-rebind bit.
            mDirtyFlags = 64
        }
        requestRebind()
    }

    /**
     * Returns true while any bit is set, which includes the time between construction and the
     * first pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Only ids 1 and 3 are accepted, and a value of the wrong type for either throws on the cast
     * rather than returning false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            // fragment
            1 -> {
                setFragment(variable as JivoChatFragment?)
            }
            // viewModel
            3 -> {
                setViewModel(variable as MessagesViewModel?)
            }
            else -> {
                variableSet = false
            }
        }
        return variableSet
    }

    override fun setFragment(Fragment: JivoChatFragment?) {
        // The fragment is stored without the lock; only the flag update is synchronized.
        fragment = Fragment
        synchronized(this) {
            // No executeBindings mask tests 0x10, because the fragment is read only when a click
            // happens, not during binding.
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        // Id 1 is the same id that setVariable accepts for the fragment.
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    override fun setViewModel(ViewModel: MessagesViewModel?) {
        viewModel = ViewModel
        synchronized(this) {
            // 0x20 appears in all four LiveData masks, so a new view model, or null, moves or
            // drops every observer slot on the next pass.
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * The generic casts are unchecked, and only the slot number decides which flag is set.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any, fieldId: Int): Boolean {
        // Routes each observed LiveData by its registration slot from executeBindings. An unknown
        // slot yields false, so it does not trigger a rebind.
        return when (localFieldId) {
            0 -> {
                onChangeViewModelAgentList(`object` as LiveData<List<Agent>>, fieldId)
            }
            1 -> {
                onChangeViewModelCanSend(`object` as LiveData<Boolean>, fieldId)
            }
            2 -> {
                onChangeViewModelCanAttach(`object` as LiveData<Boolean>, fieldId)
            }
            3 -> {
                onChangeViewModelAgents(`object` as LiveData<List<Agent>>, fieldId)
            }
            else -> false
        }
    }

    /**
     * For example, agentList posts a new list, its observer reports fieldId 0, bit 0x1 is set and
     * true is returned. The next pass then runs the 0x61 blocks, which re-read agentList and
     * redraw the avatar and title.
     */
    private fun onChangeViewModelAgentList(ViewModelAgentList: LiveData<List<Agent>>, fieldId: Int): Boolean {
        when (fieldId) {
            // all fields
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    /**
     * canSend follows the same pattern with bit 0x2, and any fieldId other than 0 leaves the flags
     * untouched.
     */
    private fun onChangeViewModelCanSend(ViewModelCanSend: LiveData<Boolean>, fieldId: Int): Boolean {
        when (fieldId) {
            // all fields
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x4, after which the 0x64 blocks update only attachButton's enabled state.
     */
    private fun onChangeViewModelCanAttach(ViewModelCanAttach: LiveData<Boolean>, fieldId: Int): Boolean {
        when (fieldId) {
            // all fields
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x8, after which the 0x68 blocks rebind only the typing text.
     */
    private fun onChangeViewModelAgents(ViewModelAgents: LiveData<List<Agent>>, fieldId: Int): Boolean {
        when (fieldId) {
            // all fields
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    /**
     * Masks 0x61, 0x62, 0x64 and 0x68 each pair one LiveData bit with 0x60. A canSend change alone
     * runs only the 0x62 blocks, which means only sendButton.setEnabled.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Flags are copied and cleared under the lock, so a change arriving mid-pass sets new bits
        // for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // The locals start null or false and are read only under the mask that fills them, so a
        // skipped block never reaches a view.
        var viewmodelAgentList: LiveData<List<Agent>>? = null
        var viewmodelCanSend: LiveData<Boolean>? = null
        var boolCanSend = false
        var viewModelCanSend: Boolean? = null
        var viewmodelCanAttach: LiveData<Boolean>? = null
        var boolCanAttach = false
        var viewModelCanAttach: Boolean? = null
        var viewModelAgentListValue: List<Agent>? = null
        var viewModelAgentsValue: List<Agent>? = null
        var viewmodelAgents: LiveData<List<Agent>>? = null
        // viewModel is read once, so all blocks see the same instance within the pass.
        val viewModel = viewModel
        // 0x6f is every bit except 0x10, so setting only the fragment skips all LiveData reads.
        if (dirtyFlags and 0x6fL != 0L) {
            if (dirtyFlags and 0x61L != 0L) {

                if (viewModel != null) {
                    // read viewModel.agentList
                    viewmodelAgentList = viewModel.agentList
                }
                // Re-registering on each relevant pass moves the observer to the current
                // viewModel's LiveData. Null unregisters the previous one.
                updateLiveDataRegistration(0, viewmodelAgentList)


                if (viewmodelAgentList != null) {
                    // read viewModel.agentList.getValue()
                    viewModelAgentListValue = viewmodelAgentList.value
                }
            }
            if (dirtyFlags and 0x62L != 0L) {

                if (viewModel != null) {
                    // read viewModel.canSend
                    viewmodelCanSend = viewModel.canSend
                }
                updateLiveDataRegistration(1, viewmodelCanSend)


                // A null view model or an unset value becomes false after safeUnbox, which leaves
                // sendButton disabled.
                if (viewmodelCanSend != null) {
                    // read viewModel.canSend.getValue()
                    viewModelCanSend = viewmodelCanSend.value
                }
                // read ViewDataBinding.safeUnbox(viewModel.canSend.getValue())
                boolCanSend = ViewDataBinding.safeUnbox(viewModelCanSend)
            }
            if (dirtyFlags and 0x64L != 0L) {

                if (viewModel != null) {
                    // read viewModel.canAttach
                    viewmodelCanAttach = viewModel.canAttach
                }
                updateLiveDataRegistration(2, viewmodelCanAttach)


                // A missing canAttach value likewise becomes false and disables attachButton.
                if (viewmodelCanAttach != null) {
                    // read viewModel.canAttach.getValue()
                    viewModelCanAttach = viewmodelCanAttach.value
                }
                // read ViewDataBinding.safeUnbox(viewModel.canAttach.getValue())
                boolCanAttach = ViewDataBinding.safeUnbox(viewModelCanAttach)
            }
            if (dirtyFlags and 0x68L != 0L) {

                if (viewModel != null) {
                    // read viewModel.agents
                    viewmodelAgents = viewModel.agents
                }
                updateLiveDataRegistration(3, viewmodelAgents)


                // A null agents value is passed on to bindTypingString, which then hides the
                // typing line.
                if (viewmodelAgents != null) {
                    // read viewModel.agents.getValue()
                    viewModelAgentsValue = viewmodelAgents.value
                }
            }
        }
        // batch finished
        if (dirtyFlags and 0x40L != 0L) {

            // attachButton carries the attach listener (source id 2), and its enabled state follows
            // canAttach below.
            attachButton.setOnClickListener(mAttachListener)
            // Listeners are attached only on a full rebind, and later passes leave them in place.
            retryText.setOnClickListener(mRetryListener)
            sendButton.setOnClickListener(mSendListener)
        }
        if (dirtyFlags and 0x61L != 0L) {

            // Both receive the same agentList value and filter it the same way, so the avatar and
            // the title agree on which agents count.
            bindAvatar(avatarImage, viewModelAgentListValue)
            bindAgentName(titleText, viewModelAgentListValue)
        }
        if (dirtyFlags and 0x68L != 0L) {

            bindTypingString(mTypingView, viewModelAgentsValue)
        }
        if (dirtyFlags and 0x62L != 0L) {

            // A disabled button gets no touch clicks, so the send branch of onClick is reached by
            // touch only while canSend is true.
            sendButton.setEnabled(boolCanSend)
        }
        if (dirtyFlags and 0x64L != 0L) {

            attachButton.setEnabled(boolCanAttach)
        }
    }

    // Listener Stub Implementations
    override fun onClick(sourceId: Int, callbackArg_0: View) {
        // localize variables for thread safety
        val fragment = fragment
        // The fragment is read once at click time. A click before a fragment is set does nothing.
        when (sourceId) {
            // A source id other than 1, 2 or 3 matches no branch and is dropped.
            1 -> {
                if (fragment != null) {
                    fragment.retry()
                }
            }
            2 -> {
                if (fragment != null) {
                    fragment.attach()
                }
            }
            3 -> {
                if (fragment != null) {
                    fragment.send()
                }
            }
        }
    }

    companion object {
        /**
         * Indices 7 to 16 here must match the values[...] casts in the class header, or a cast
         * fails at construction.
         */
        val sViewsWithIds: SparseIntArray? = SparseIntArray()
        init {
            sViewsWithIds!!.put(R.id.appbar, 7)
            sViewsWithIds.put(R.id.toolbar, 8)
            sViewsWithIds.put(R.id.subtitleView, 9)
            sViewsWithIds.put(R.id.recyclerView, 10)
            sViewsWithIds.put(R.id.banner, 11)
            sViewsWithIds.put(R.id.connectionState, 12)
            sViewsWithIds.put(R.id.connectingView, 13)
            sViewsWithIds.put(R.id.connectionStateName, 14)
            sViewsWithIds.put(R.id.controls, 15)
            sViewsWithIds.put(R.id.inputText, 16)
        }

        /**
         * Null and empty lists are treated the same way.
         */
        private fun bindTypingString(agentTypingListTextView: AppCompatTextView, agentList: List<Agent>?) {
            val visible = agentList != null && !agentList.isEmpty()
            // INVISIBLE keeps the row's space, so the layout does not shift when typing starts or
            // stops. The old text is left in place while hidden.
            agentTypingListTextView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            // The agentList null check repeats part of visible so that the list can be smart-cast.
            if (visible && agentList != null) {
                val context = agentTypingListTextView.context
                // One agent shows the full name, and two show both short names. Three or more show
                // two short names plus the rest as a count, e.g. 5 agents gives two names and 3.
                agentTypingListTextView.text = when (agentList.size) {
                    // A single typing agent is shown by full name, without
                    // NameFormatter.shortName.
                    1 -> context.getString(R.string.chat_system_one_agent_typing, agentList[0].name)
                    2 -> context.getString(R.string.chat_system_two_agents_typing,
                            NameFormatter.shortName(agentList[0].name),
                            NameFormatter.shortName(agentList[1].name))
                    else -> context.getString(R.string.chat_system_few_agents_typing,
                            NameFormatter.shortName(agentList[0].name),
                            NameFormatter.shortName(agentList[1].name),
                            agentList.size - 2)
                }
            }
        }

        /**
         * For example, with agents A (online in chat, free), B (online in chat, busy) and C (not
         * in chat), only A passes the filter, so the title is A's full name.
         */
        private fun bindAgentName(textView: TextView, agentList: List<Agent>?) {
            // Jivo.config is read on every bind, so a changed title or color shows up on the next
            // agentList update.
            val cfg = Jivo.config
            val placeholder = cfg.title
            // only agents present in the chat and not busy are shown
            val agentsInChat = agentList?.filter { it.hasOnlineInChat && it.status !is AgentStatus.Busy }.orEmpty()
            // The branch depends only on how many agents pass the filter: none, more than one, or
            // exactly one.
            val title = when {
                // With no eligible agent, config title is used as a string resource, falling back
                // to chat_subtitle_placeholder.
                agentsInChat.isEmpty() -> {
                    val temp = placeholder
                            ?: R.string.chat_subtitle_placeholder
                    // getText returns a CharSequence, so styled text in the resource is kept.
                    textView.context.getText(temp)
                }
                // A name without a space stays whole, because split then returns the whole string
                // as its only part.
                agentsInChat.size > 1 -> {
                    // Only the first space-separated word of each name is used, e.g. "Anna Smith"
                    // and "Ben Li" give "Anna, Ben".
                    agentsInChat
                            .map { it.name.split(" ").first() }
                            .joinToString(separator = ", ")
                }
                else -> agentsInChat[0].name
            }
            // titleTextColor is a color resource id, and white is used when it is unset.
            val retrieveColor = cfg.titleTextColor
            val colors = AppCompatResources.getColorStateList(textView.context,
                retrieveColor ?: R.color.white)
            // The color is set on every call, even when the title text is unchanged.
            textView.setTextColor(colors)
            textView.text = title
        }

        /**
         * For example, a list with one eligible agent loads that agent's photo, with
         * vic_avatar_empty shown while loading and on failure. Two or more agents hide the view,
         * and the next list with one agent or none makes it visible again.
         */
        private fun bindAvatar(imageView: AppCompatImageView, list: List<Agent>?) {
            // Uses the same filter as bindAgentName: hasOnlineInChat is true and status is not
            // AgentStatus.Busy.
            var image = list?.filter { it.hasOnlineInChat && it.status !is AgentStatus.Busy }.orEmpty()
            // A null list counts as empty and shows the configured logo, or vic_logo by default.
            // Several eligible agents hide the avatar entirely.
            when {
                image.isEmpty() -> {
                    // VISIBLE is set here because an earlier list with several agents may have
                    // left the view GONE.
                    imageView.visibility = View.VISIBLE
                    val defImage = Jivo.config.logo
                    // Coil loads asynchronously, so enqueue returns at once and the target view
                    // receives the circle-cropped result later.
                    Coil.imageLoader(imageView.context)
                            .enqueue(ImageRequest.Builder(imageView.context)
                                    .data(defImage ?: R.drawable.vic_logo)
                                    .target(imageView)
                                    .transformations(CircleCropTransformation())
                                    .build())
                }
                image.size == 1 -> {
                    imageView.visibility = View.VISIBLE

                    // photo goes straight to Coil as the request data, and a failed load falls
                    // back to the error drawable.
                    Coil.imageLoader(imageView.context)
                            .enqueue(ImageRequest.Builder(imageView.context)
                                    .data(image[0].photo)
                                    .target(imageView)
                                    .placeholder(R.drawable.vic_avatar_empty)
                                    .transformations(CircleCropTransformation())
                                    .error(R.drawable.vic_avatar_empty)
                                    .build())
                }
                image.size > 1 -> {
                    // GONE leaves no space, unlike the INVISIBLE used for the typing line.
                    imageView.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 17 is the total view count mapped: 7 by tag plus the 10 ids listed in sViewsWithIds.
     */
    constructor(component: DataBindingComponent, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 17, null, sViewsWithIds))

}
