/*
 * Declares the binding for the dg_item_agent_image layout. It holds references to the image,
 * thumbnail, container frame, name and time views, and two bindable slots for an image item and an
 * upload item that a concrete subclass applies. bindView wraps an inflated view through the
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.group.gamma.one.AgentImageItem;
import app.viewmodel.state.group.gamma.one.AgentUploadItem;

public abstract class AgentImageBinding extends ViewDataBinding {

  @Bindable
  public AgentImageItem imageItem;

  /**
   * Upload state sits in its own slot beside imageItem, so the two can be set independently.
   */
  @Bindable
  public AgentUploadItem uploadItem;

  public abstract void setImageItem(AgentImageItem item);

  public abstract void setUploadItem(AgentUploadItem item);

  public final AppCompatImageView imageView;
  public final AppCompatImageView thumbnail;
  public final FrameLayout container;
  public final AppCompatTextView nameText;
  public final TextView timeText;

  public AgentImageBinding(@Nullable Object component,
                           @NonNull View view,
                           int var,
                           AppCompatImageView imageView,
                           AppCompatImageView thumbnail,
                           FrameLayout container,
                           AppCompatTextView nameText,
                           ProgressBar progressBar,
                           TextView timeText) {
    super(component, view, var);
    this.imageView = imageView;
    this.thumbnail = thumbnail;
    this.container = container;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  /**
   * The view should be the root of dg_item_agent_image, because that layout id selects which
   * binding class the library builds.
   */
  public static AgentImageBinding bindView(View view) {
    return (AgentImageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_agent_image);
  }
}
