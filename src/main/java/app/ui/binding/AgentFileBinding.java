/*
 * Declares the binding for the dg_item_agent_file layout. It keeps typed references to the file
 * icon, open label, file name, sender name, avatar and time views, plus two bindable model slots
 * that a concrete subclass fills and renders. bindView attaches the binding to an already inflated
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.group.alpha.one.AgentFileItem;
import app.viewmodel.state.group.alpha.one.AgentFileViewModel;

public abstract class AgentFileBinding extends ViewDataBinding {
  @Bindable
  public AgentFileItem fileItem;

  /**
   * Kept apart from fileItem so the row's file data and the agent model can be set on their own.
   */
  @Bindable
  public AgentFileViewModel agentItem;

  public abstract void setFileItem(AgentFileItem fileItem);

  public abstract void setAgentItem(AgentFileViewModel agentItem);

  public final AppCompatImageView fileIcon;

  public final AppCompatTextView openText;

  public final AppCompatTextView fileNameText;

  public final TextView nameText;

  public final AppCompatImageView avatar;

  public final TextView timeText;

  public AgentFileBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView fileIcon,
      AppCompatTextView openText, AppCompatTextView fileNameText, TextView nameText,
      AppCompatImageView avatar, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);

    this.fileIcon = fileIcon;
    this.openText = openText;
    this.fileNameText = fileNameText;
    this.nameText = nameText;
    this.avatar = avatar;
    this.timeText = timeText;
  }

  /**
   * The layout id tells the library which binding class to create for this view, so the view is
   * expected to be the root of dg_item_agent_file.
   */
  public static AgentFileBinding bindView(View view) {
    return (AgentFileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_agent_file);
  }
}
