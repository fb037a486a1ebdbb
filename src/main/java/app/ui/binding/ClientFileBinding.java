/*
 * Declares the binding for the dg_item_client_file layout, holding references to the bubble, file
 * name, open label, time, file icon, status icon and action text views. Two bindable slots carry
 * the file item and a file status model, and a concrete subclass supplies the views and applies
 * both. bindView wraps an inflated view via the default component.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.group.alpha.two.ClientFileItem;
import app.viewmodel.state.group.alpha.two.ClientFileViewModel;

public abstract class ClientFileBinding extends ViewDataBinding {
  @Bindable
  public ClientFileItem fileItem;

  @Bindable
  public ClientFileViewModel fileStatus;

  public abstract void setFileItem(ClientFileItem fileItem);

  public abstract void setFileStatus(ClientFileViewModel fileStatus);

  public final ConstraintLayout bubble;

  public final AppCompatTextView fileNameText;

  public final AppCompatTextView openText;

  public final TextView timeView;

  public final AppCompatImageView fileIcon;

  public final AppCompatImageView statusIcon;

  public final TextView actionText;

  /**
   * _localFieldCount is handed to the base class, which uses it to size the observer slots a
   * subclass registers LiveData in.
   */
  public ClientFileBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bubble,
      AppCompatTextView fileNameText, AppCompatTextView openText, TextView timeView,
      AppCompatImageView fileIcon, AppCompatImageView statusIcon, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);

    // The bubble is a child ConstraintLayout handed in by the subclass, separate from the _root
    // view passed to the base class.
    this.bubble = bubble;
    this.fileNameText = fileNameText;
    this.openText = openText;
    this.timeView = timeView;
    this.fileIcon = fileIcon;
    this.statusIcon = statusIcon;
    this.actionText = actionText;
  }

  /**
   * Expects the root of dg_item_client_file, since that layout id decides which binding class the
   * library creates.
   */
  public static ClientFileBinding bindView(View view) {
    return (ClientFileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_client_file);
  }
}
