/*
 * Shows a photo the client is still uploading, through dg_item_uploading_image. Each row view gets
 * an AttachmentHandler with its own AttachmentViewModel, whose one field exposes the row's file
 * state.
 */
package app.viewmodel.state.group.epsilon.two

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.beta.ItemViewModel
import com.fensanix.sdk.R
import javax.inject.Provider
import recycler.FragmentDelegate
import androidx.lifecycle.LiveData
import app.chat.sdk.ui.messages.state.group.upload.photo.PhotoItem
import app.viewmodel.state.group.beta.row
import upload.FileState

/**
 * A photo the client is uploading.
 */
class UploadingImageDelegate(private val owner: LifecycleOwner, private val provider: Provider<AttachmentViewModel>) :
    FragmentDelegate<FragmentViewState>(10, R.layout.dg_item_uploading_image) {
    override fun createViewHolder(itemView: View) = AttachmentHandler(itemView, owner, provider.get())
}

class AttachmentHandler(itemView: View, owner: LifecycleOwner, viewModel: AttachmentViewModel) :
    BindingHolder<AttachmentViewModel>(itemView, owner, viewModel)

class AttachmentViewModel : ItemViewModel<FragmentViewState>() {
    /**
     * Null unless the row is a PhotoItem whose item and file are both present.
     */
    internal val state: LiveData<FileState> = row { (it as? PhotoItem)?.item?.file }
}
