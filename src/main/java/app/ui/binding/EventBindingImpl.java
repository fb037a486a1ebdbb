/*
 * Renders one event row whose text is built from two LiveData on the bound EventItem: a
 * disconnection time and a count of closed attempts. Changes in slots 0 and 1 set bits 1 and 2,
 * setEventItem sets bit 8 and invalidateAll sets bit 16. executeBindings re-reads both values
 * whenever any of these bits is set and formats them into one string resource.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.fensanix.sdk.R;

import app.viewmodel.state.idle.EventHolder;
import app.viewmodel.state.idle.EventItem;

public class EventBindingImpl extends EventBinding {
  public long dirtyFlags = -1L;

  public EventBindingImpl(DataBindingComponent component, View root) {
    // One array slot, holding the event text view at index 0.
    this(component, root, ViewDataBinding.mapBindings(component, root, 1, null, null));
  }

  public EventBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // A local field count of 2 gives the two observer slots used for the EventItem LiveData.
    super(component, root, 2, (androidx.appcompat.widget.AppCompatTextView) bindings[0]);

    this.eventText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 16 falls inside mask 27 (1 + 2 + 8 + 16), so it forces a full render.
      this.dirtyFlags = 16L;
    }

    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0L) {
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean valueSet = true;
    if (2 == variableId) {
      EventHolder args = (EventHolder)variable;
    } else if (3 == variableId) {
      this.setEventItem((EventItem)variable);
    } else {
      valueSet = false;
    }

    return valueSet;
  }

  @Override
  public void setEventItem(@Nullable EventItem eventItem) {
    this.mEventItem = eventItem;
    synchronized(this) {
      // Bit 8 also falls in mask 27, so a new item re-registers both observers and rebuilds the
      // text.
      this.dirtyFlags |= 8L;
    }

    this.notifyPropertyChanged(3);
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch(localFieldId) {
      case 0:
        return onChangeEventItemDisconnectedAt((LiveData)object, fieldId);
      case 1:
        return onChangeEventItemClosedAttempts((LiveData)object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeEventItemDisconnectedAt(LiveData<String> eventItemDisconnectedAt, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeEventItemClosedAttempts(LiveData<Integer> eventItemClosedAttempts, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2L;
        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    String eventTextAndroidStringChatSystemDisconnected = null;
    EventItem eventItem = this.mEventItem;
    // Both LiveData are read together because the single string depends on both, so a change to
    // either one rebuilds the whole text.
    if ((dirtyFlags & 27L) != 0L) {
      LiveData<String> eventItemDisconnectedAtLiveData = null;
      LiveData<Integer> eventItemClosedAttemptsLiveData = null;
      if (eventItem != null) {
        eventItemDisconnectedAtLiveData = eventItem.disconnectedAt;
        eventItemClosedAttemptsLiveData = eventItem.closedAttempts;
      }

      // With a null item, both slots are pointed at no LiveData and both format arguments become
      // null.
      this.updateLiveDataRegistration(0, eventItemDisconnectedAtLiveData);
      this.updateLiveDataRegistration(1, eventItemClosedAttemptsLiveData);

      String eventItemDisconnectedAtGet = eventItemDisconnectedAtLiveData != null ? eventItemDisconnectedAtLiveData.getValue() : null;
      Integer eventItemClosedAttemptsGet = null;
      if (eventItemClosedAttemptsLiveData != null) {
        eventItemClosedAttemptsGet = eventItemClosedAttemptsLiveData.getValue();
      }

      // The format arguments go to chat_system_disconnected in this order: closed attempts first,
      // then disconnection time.
      eventTextAndroidStringChatSystemDisconnected = this.eventText.getResources().getString(R.string.chat_system_disconnected, eventItemClosedAttemptsGet, eventItemDisconnectedAtGet);
    }

    if ((dirtyFlags & 27L) != 0L) {
      TextViewBindingAdapter.setText(this.eventText, eventTextAndroidStringChatSystemDisconnected);
    }
  }
}
