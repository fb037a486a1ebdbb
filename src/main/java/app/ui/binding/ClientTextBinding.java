/*
 * Declares the base that ClientTextBindingImpl extends. The subclass picks each view out of its
 * mapBindings array and passes it to this constructor, and bindView attaches an inflated
 * dg_item_client_text view.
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

import app.viewmodel.state.group.delta.two.ClientTextItem;

/**
 * Binding for dg_item_client_text. It exposes the name, message, status icon and time views for
 * one client text item.
 */
public abstract class ClientTextBinding extends ViewDataBinding {
  /**
   * Written by setTextItem in ClientTextBindingImpl, which also flags every section for
   * re-reading.
   */
  @Bindable
  public ClientTextItem mTextItem;

  public abstract void setTextItem(ClientTextItem textItem);

  public final ConstraintLayout bubble;

  public final AppCompatTextView nameText;

  public final TextView messageText;

  public final AppCompatImageView statusIcon;

  public final TextView timeText;

  /**
   * The subclass finds the bubble through its layout id rather than through a binding tag like the
   * other views.
   */
  public ClientTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bubble,
      AppCompatTextView nameText, TextView messageText, AppCompatImageView statusIcon,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);

    this.bubble = bubble;
    this.nameText = nameText;
    this.messageText = messageText;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
  }

  /**
   * The layout id selects the binding class, so the view must be the dg_item_client_text root.
   */
  public static ClientTextBinding bindView(View view) {
    return (ClientTextBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_client_text);
  }
}
