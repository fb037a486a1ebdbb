/*
 * Declares the binding for the dg_item_client_image layout, covering the image, its media frame
 * and the name text, with bindable image and upload slots for a concrete subclass to apply.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.group.gamma.two.ClientImageItem;
import app.viewmodel.state.group.gamma.two.ClientUploadItem;

/**
 * Binding for dg_item_client_image. The progress bar and status row are not kept as fields.
 */
public abstract class ClientImageBinding extends ViewDataBinding {
  @Bindable
  public ClientImageItem imageItem;

  @Bindable
  public ClientUploadItem uploadItem;

  public abstract void setImageItem(ClientImageItem imageItem);

  public abstract void setUploadItem(ClientUploadItem uploadItem);

  public final AppCompatImageView image;

  public final FrameLayout mediaFrame;

  public final TextView nameText;

  /**
   * The container argument becomes mediaFrame and textView becomes nameText.
   */
  public ClientImageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView image,
      FrameLayout container, TextView textView, ProgressBar progress,
      LinearLayout status) {
    super(_bindingComponent, _root, _localFieldCount);

    this.image = image;
    this.mediaFrame = container;
    this.nameText = textView;
  }

  /**
   * Binds an already inflated dg_item_client_image view with the default component.
   */
  public static ClientImageBinding bindView(View view) {
    return (ClientImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_client_image);
  }
}
