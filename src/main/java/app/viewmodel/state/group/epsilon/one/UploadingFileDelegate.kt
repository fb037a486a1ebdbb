/*
 * Shows a file the client is still uploading, through dg_item_uploading_file. Each row view gets
 * an UploadingFileHandler with its own view model. Every field reads the bound row as a MediaItem,
 * so any other row type yields null.
 */
package app.viewmodel.state.group.epsilon.one

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.state.FragmentViewState
import app.viewmodel.state.group.beta.BindingHolder
import app.viewmodel.state.group.beta.ItemViewModel
import com.fensanix.sdk.R
import javax.inject.Provider
import recycler.FragmentDelegate
import androidx.lifecycle.LiveData
import app.chat.sdk.ui.messages.state.group.upload.media.MediaItem
import app.viewmodel.state.group.beta.row
import upload.AttachmentState
import upload.FileState

/**
 * A file the client is uploading.
 */
class UploadingFileDelegate(private val owner: LifecycleOwner, private val provider: Provider<UploadingFileViewModel>) :
    FragmentDelegate<FragmentViewState>(9, R.layout.dg_item_uploading_file) {
    override fun createViewHolder(itemView: View) = UploadingFileHandler(itemView, owner, provider.get())
}

class UploadingFileHandler(itemView: View, owner: LifecycleOwner, viewModel: UploadingFileViewModel) :
    BindingHolder<UploadingFileViewModel>(itemView, owner, viewModel)

class UploadingFileViewModel : ItemViewModel<FragmentViewState>() {
    internal val fileState: LiveData<FileState> = row { (it as? MediaItem)?.item?.file }
    /**
     * Never null. If the row is not a MediaItem, or any link in the chain is null, the is check
     * gives false; it is true only while the upload state is Sending.
     */
    val isUploading: LiveData<Boolean> = row { (it as? MediaItem)?.item?.file?.uploadState is AttachmentState.Sending }
    val size: LiveData<Long> = row { (it as? MediaItem)?.item?.file?.size }
    val fileName: LiveData<String> = row { (it as? MediaItem)?.item?.file?.name }
}
