/*
 * Renders one client text item. Display name, message status, time and a visibility flag come from
 * four LiveData on the bound ClientTextItem, in observer slots 0 to 3 with dirty bits 1, 2, 4 and
 * 8. setTextItem adds bit 16 and invalidateAll sets bit 32, and each of these forces every section
 * to re-read. executeBindings takes and clears the bits, refreshes only the affected LiveData and
 * pushes the values into the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.fensanix.sdk.R;

import app.di.module.ViewBindingAdapters;
import app.chat.message.MessageStatus;
import app.viewmodel.state.group.delta.two.ClientTextItem;

public class ClientTextBindingImpl extends ClientTextBinding {
  /**
   * Maps the ids of views that have no binding tag to their index in the mapBindings array.
   */
  public static final SparseIntArray viewsWithIds;
  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.bubble, 5);
  }

  public long dirtyFlags = -1L;

  public ClientTextBindingImpl(DataBindingComponent component, View root) {
    // Six array slots: indices 0 to 4 for views found by tag and 5 for the bubble found through
    // viewsWithIds.
    this(component, root, ViewDataBinding.mapBindings(component, root, 6, null, viewsWithIds));
  }

  public ClientTextBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // The bubble field receives bindings[5]. 4 is the local field count and matches
    // LiveData slots 0 to 3.
    super(component, root, 4, (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (android.widget.TextView) bindings[1], (androidx.appcompat.widget.AppCompatImageView) bindings[4], (android.widget.TextView) bindings[3]);

    // Index 0 is the container, which is kept only in this subclass.
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    this.nameText.setTag(null);
    this.messageText.setTag(null);
    this.statusIcon.setTag(null);
    this.timeText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  public final LinearLayout container;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 32 alone suffices, because every section mask in executeBindings (49, 50, 52, 56)
      // includes it.
      this.dirtyFlags = 32L;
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
    // Only id 3 is accepted and routed to setTextItem; other ids return false.
    if (3 == variableId) {
      this.setTextItem((ClientTextItem)variable);
    } else {
      valueSet = false;
    }

    return valueSet;
  }

  @Override
  public void setTextItem(@Nullable ClientTextItem textItem) {
    this.mTextItem = textItem;
    synchronized(this) {
      // Bit 16 is in every section mask too, so a new item re-reads all four LiveData and moves
      // each observer slot to the new item's fields.
      this.dirtyFlags |= 16L;
    }

    this.notifyPropertyChanged(3);
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers must match those passed to updateLiveDataRegistration: 0 name, 1 status, 2
    // time, 3 visibility.
    switch(localFieldId) {
      case 0:
        return onChangeTextItemDisplayName((LiveData)object, fieldId);
      case 1:
        return onChangeTextItemStatus((LiveData)object, fieldId);
      case 2:
        return onChangeTextItemTime((LiveData)object, fieldId);
      case 3:
        return onChangeTextItemIsVisible((LiveData)object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeTextItemDisplayName(LiveData<String> textItemDisplayName, int fieldId) {
    // fieldId 0 signals that the LiveData value changed, and returning true makes the base class
    // schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemStatus(LiveData<MessageStatus> textItemStatus, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemTime(LiveData<Long> textItemTime, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 4L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemIsVisible(LiveData<Boolean> textItemIsVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 8L;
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
      // Snapshot and reset under the lock, so changes made while views are updated leave new bits
      // for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    String textItemDisplayNameGet = null;
    MessageStatus textItemStatusGet = null;
    int textItemIsVisibleAndroidBooleanTrueViewVISIBLEViewGONE = 0;
    Long textItemTimeGet = null;
    ClientTextItem textItem = this.mTextItem;
    // 63 is the union of bits 1 to 32; when none is set, no LiveData is read.
    if ((dirtyFlags & 63L) != 0L) {
      // 49 is 1 + 16 + 32. For example, if only the status changes the flags are 2, so 2 & 49 is 0
      // while 2 & 50 is 2, and only the status is re-read and applied.
      if ((dirtyFlags & 49L) != 0L) {
        LiveData<String> textItemDisplayNameLiveData;
        if (textItem != null) {
          textItemDisplayNameLiveData = textItem.displayName;
        } else {
          textItemDisplayNameLiveData = null;
        }

        // Points observer slot 0 at this item's LiveData, or at none when the item is null, so its
        // changes return through onFieldChange.
        this.updateLiveDataRegistration(0, textItemDisplayNameLiveData);

        if (textItemDisplayNameLiveData != null) {
          textItemDisplayNameGet = textItemDisplayNameLiveData.getValue();
        }
      }

      if ((dirtyFlags & 50L) != 0L) {
        LiveData<MessageStatus> textItemStatusLiveData;
        if (textItem != null) {
          textItemStatusLiveData = textItem.status;
        } else {
          textItemStatusLiveData = null;
        }

        this.updateLiveDataRegistration(1, textItemStatusLiveData);

        if (textItemStatusLiveData != null) {
          textItemStatusGet = textItemStatusLiveData.getValue();
        }
      }

      if ((dirtyFlags & 52L) != 0L) {
        LiveData<Long> textItemTimeLiveData;
        if (textItem != null) {
          textItemTimeLiveData = textItem.time;
        } else {
          textItemTimeLiveData = null;
        }

        this.updateLiveDataRegistration(2, textItemTimeLiveData);

        if (textItemTimeLiveData != null) {
          textItemTimeGet = textItemTimeLiveData.getValue();
        }
      }

      if ((dirtyFlags & 56L) != 0L) {
        LiveData<Boolean> textItemIsVisibleLiveData;
        if (textItem != null) {
          textItemIsVisibleLiveData = textItem.isVisible;
        } else {
          textItemIsVisibleLiveData = null;
        }

        this.updateLiveDataRegistration(3, textItemIsVisibleLiveData);

        // A null item or an unset value unboxes to false, which hides the message view.
        boolean textItemIsVisibleGet = ViewDataBinding.safeUnbox(textItemIsVisibleLiveData != null ? textItemIsVisibleLiveData.getValue() : null);

        // Bits 64 and 128 are set only in the local copy, and no later check tests them.
        if ((dirtyFlags & 56L) != 0L) {
          if (textItemIsVisibleGet) {
            dirtyFlags |= 128L;
          } else {
            dirtyFlags |= 64L;
          }
        }

        textItemIsVisibleAndroidBooleanTrueViewVISIBLEViewGONE = (textItemIsVisibleGet) ? View.VISIBLE : View.GONE;
      }
    }

    if ((dirtyFlags & 56L) != 0L) {
      this.messageText.setVisibility(textItemIsVisibleAndroidBooleanTrueViewVISIBLEViewGONE);
    }

    if ((dirtyFlags & 49L) != 0L) {
      TextViewBindingAdapter.setText(this.messageText, textItemDisplayNameGet);
    }

    if ((dirtyFlags & 50L) != 0L) {
      // The message status is applied to the status icon, not to a text view.
      ViewBindingAdapters.setStatus(this.statusIcon, textItemStatusGet);
    }

    // Time passes through as a nullable Long and stays null when the item or its value is absent.
    if ((dirtyFlags & 52L) != 0L) {
      ViewBindingAdapters.setTime(this.timeText, textItemTimeGet);
    }
  }
}
