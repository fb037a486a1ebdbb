/*
 * Declares the binding for the dg_item_event layout: one text view and a bindable EventItem slot
 * that a concrete subclass turns into text.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fensanix.sdk.R;

import app.viewmodel.state.idle.EventItem;

public abstract class EventBinding extends ViewDataBinding {
  @Bindable
  public EventItem mEventItem;

  public abstract void setEventItem(EventItem eventItem);

  public final AppCompatTextView eventText;

  public EventBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView eventText) {
    super(_bindingComponent, _root, _localFieldCount);

    this.eventText = eventText;
  }

  /**
   * Binds an already inflated dg_item_event view using the default component.
   */
  public static EventBinding bindView(View view) {
    return (EventBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dg_item_event);
  }
}
