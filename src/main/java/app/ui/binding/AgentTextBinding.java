/*
 * Declares the base that AgentTextBindingImpl extends. The subclass picks each view out of its
 * mapBindings array and passes it to this constructor, then renders the text item's LiveData into
 * these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.group.delta.one.AgentTextItem;

public abstract class AgentTextBinding extends ViewDataBinding {
  /**
   * Written by setTextItem in the subclass, which also marks every section of the row for
   * re-reading.
   */
  @Bindable
  public AgentTextItem mTextItem;

  public abstract void setTextItem(AgentTextItem textItem);

  public final AppCompatImageView avatar;

  public final TextView nameText;

  public final AppCompatTextView messageText;

  public final TextView timeText;

  public AgentTextBinding(@Nullable Object component,
                          @NonNull View view,
                          int var,
                          AppCompatImageView avatar,
                          TextView nameText,
                          AppCompatTextView messageText,
                          TextView timeText) {
    super(component, view, var);
    this.avatar = avatar;
    this.nameText = nameText;
    this.messageText = messageText;
    this.timeText = timeText;
  }

  /**
   * Binds an already inflated dg_item_agent_text view using the default component.
   */
  public static AgentTextBinding bindView(View view) {
    return (AgentTextBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_agent_text);
  }
}
