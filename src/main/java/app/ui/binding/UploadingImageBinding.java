/*
 * Defines the data-binding base for an uploading-image list item. It exposes the item's
 * FrameLayout as container and a bindable attachment view model, with abstract setters for that
 * model and a handler. bind(View) attaches to an inflated dg_item_uploading_image view through the
 * default binding component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.state.group.epsilon.two.AttachmentHandler;
import app.viewmodel.state.group.epsilon.two.AttachmentViewModel;

import com.fensanix.sdk.R;

public abstract class UploadingImageBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @Bindable
    public AttachmentViewModel viewModel;

    public UploadingImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView appCompatImageView, FrameLayout frameLayout, TextView textView,
            ProgressBar progressBar, AppCompatImageView appCompatImageView1) {
        super(_bindingComponent, _root, _localFieldCount);
        // Of the five views passed in, only the FrameLayout is stored. The two image views, the
        // TextView and the ProgressBar are not kept as fields here.
        this.container = frameLayout;
    }

    public abstract void setViewModel(@Nullable AttachmentViewModel viewModel);

    /**
     * Implemented by the generated subclass and nullable, like setViewModel.
     */
    public abstract void setHandler(@Nullable AttachmentHandler handler);

    public static UploadingImageBinding bind(View view) {
        // The cast assumes the view was inflated from the dg_item_uploading_image layout.
        return (UploadingImageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_uploading_image);
    }
}
