/*
 * Defines the data-binding base for an uploading-file list item. It holds non-null references to
 * the item's progress bar, text views, icon and container, a bindable view model, and abstract
 * setters for that view model and a handler. The generated subclass passes the views positionally.
 * bind(View) attaches to an inflated dg_item_uploading_file view through the default binding
 * component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.state.group.epsilon.one.UploadingFileViewModel;
import app.viewmodel.state.group.epsilon.one.UploadingFileHandler;

import com.fensanix.sdk.R;

public abstract class UploadingFileBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final AppCompatTextView sizeText;

    @NonNull
    public final AppCompatTextView fileName;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final ConstraintLayout mediaContainer;

    @NonNull
    public final TextView nameText;

    /**
     * Layout variable set through setViewModel; the handler has a setter but no field in this
     * class.
     */
    @Bindable
    public UploadingFileViewModel viewModel;

    /**
     * The parameters follow the layout's view order, not the field order.
     */
    public UploadingFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView1,
            AppCompatTextView appCompatTextView2, ConstraintLayout constraintLayout,
            TextView textView, AppCompatImageView appCompatImageView, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        // The three AppCompatTextView arguments map by position: the first to fileName, the second
        // to sizeText and the third to actionText.
        this.fileName = appCompatTextView;
        this.sizeText = appCompatTextView1;
        this.actionText = appCompatTextView2;
        this.mediaContainer = constraintLayout;
        // nameText is the only plain TextView, separate from the AppCompatTextView held in
        // fileName.
        this.nameText = textView;
        this.iconImage = appCompatImageView;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(@Nullable UploadingFileViewModel viewModel);

    /**
     * Implemented by the generated subclass and nullable, like setViewModel.
     */
    public abstract void setHandler(@Nullable UploadingFileHandler handler);

    public static UploadingFileBinding bind(View view) {
        // The cast assumes the view was inflated from the dg_item_uploading_file layout.
        return (UploadingFileBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_uploading_file);
    }
}
