/*
 * Renders one agent text item into its row, where avatar, display name, message, time and two
 * visibility flags each come from a LiveData on the bound AgentTextItem. Each LiveData has an
 * observer slot from 0 to 5, and a change in slot n sets bit 1<<n in dirtyFlags; setTextItem sets
 * bit 64 and invalidateAll sets bit 128. executeBindings snapshots and clears those bits, re-reads
 * only the LiveData whose section mask matches, and pushes the values into the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.di.module.ViewBindingAdapters;
import app.viewmodel.state.group.delta.one.AgentTextItem;

public class AgentTextBindingImpl extends AgentTextBinding {
  /**
   * Bit set of pending work, guarded by synchronized(this); the constructor's invalidateAll
   * replaces the starting value with bit 128 alone.
   */
  public long dirtyFlags = -1L;

  public AgentTextBindingImpl(DataBindingComponent component, View root) {
    // Builds an array of five views found by their binding tags, indexed 0 to 4, before
    // delegating.
    this(component, root, ViewDataBinding.mapBindings(component, root, 5, null, null));
  }

  public AgentTextBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
    // Array order differs from parameter order: avatar is index 1, message 2, name 3 and time 4.
    // The 6 gives one observer slot for each LiveData read in executeBindings.
    super(component, root, 6, (androidx.appcompat.widget.AppCompatImageView) bindings[1], (android.widget.TextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (android.widget.TextView) bindings[4]);

    // Clears the tag that mapBindings used to locate each view.
    this.avatar.setTag(null);
    this.container = (android.widget.FrameLayout) bindings[0];
    this.container.setTag(null);
    this.nameText.setTag(null);
    this.messageText.setTag(null);
    this.timeText.setTag(null);

    // setRootTag links the root view to this binding so it can be found from the view later, and
    // invalidateAll then forces a full first render.
    setRootTag(root);
    invalidateAll();
  }

  public final FrameLayout container;

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs: bit 128 alone is enough because every section mask in
      // executeBindings includes it.
      this.dirtyFlags = 128L;
    }

    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true until executeBindings has consumed every bit, including a pending full refresh.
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
    // Id 3 is the only variable accepted here; any other id returns false so the caller knows it
    // was not applied.
    if (3 == variableId) {
      this.setTextItem((AgentTextItem)variable);
    } else {
      valueSet = false;
    }

    return valueSet;
  }

  @Override
  public void setTextItem(@Nullable AgentTextItem textItem) {
    this.mTextItem = textItem;
    synchronized(this) {
      // Bit 64 is in every section mask, so a new item makes executeBindings re-read all six
      // LiveData and move each observer slot to the new item's fields.
      this.dirtyFlags |= 64L;
    }

    // Notifies listeners under the same id that setVariable routes here, then schedules a rebind.
    this.notifyPropertyChanged(3);
    this.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration, so this order must match
    // executeBindings or a change would mark the wrong section dirty.
    switch(localFieldId) {
      case 0:
        return onChangeTextItemTime((LiveData)object, fieldId);
      case 1:
        return onChangeTextItemDisplayName((LiveData)object, fieldId);
      case 2:
        return onChangeTextItemIsMessageVisible((LiveData)object, fieldId);
      case 3:
        return onChangeTextItemAvatar((LiveData)object, fieldId);
      case 4:
        return onChangeTextItemMessage((LiveData)object, fieldId);
      case 5:
        return onChangeTextItemIsAvatarVisible((LiveData)object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeTextItemTime(LiveData<Long> textItemTime, int fieldId) {
    // fieldId 0 means the LiveData value itself changed, and returning true lets the base class
    // schedule a rebind. For example, a new time sets bit 1, and in the next pass only the time
    // section (mask 193) matches.
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 1L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemDisplayName(LiveData<String> textItemDisplayName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 2L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemIsMessageVisible(LiveData<Boolean> textItemIsMessageVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 4L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemAvatar(LiveData<String> textItemAvatar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 8L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemMessage(LiveData<String> textItemMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 16L;
        return true;
      }
    } else {
      return false;
    }
  }

  private boolean onChangeTextItemIsAvatarVisible(LiveData<Boolean> textItemIsAvatarVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        this.dirtyFlags |= 32L;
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
      // Reading and zeroing inside one lock means a change that arrives while views are being set
      // adds fresh bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }

    String textItemDisplayNameGet = null;
    AgentTextItem textItem = this.mTextItem;
    String textItemMessageGet = null;
    Long textItemTimeGet = null;
    String textItemAvatarGet = null;
    int textItemIsMessageVisibleViewVISIBLEViewGONE = 0;
    int textItemIsAvatarVisibleViewVISIBLEViewGONE = 0;
    // 255 covers bits 1 through 128, so a pass with no slot, item or full-refresh bit skips every
    // read.
    if ((dirtyFlags & 255L) != 0L) {
      // Each mask is the section's slot bit plus 64 and 128. Here 193 is 1 + 64 + 128, so the time
      // is re-read when it changed, when a new item was set, or on invalidateAll.
      if ((dirtyFlags & 193L) != 0L) {
        LiveData<Long> textItemTimeLiveData;
        if (textItem != null) {
          textItemTimeLiveData = textItem.time;
        } else {
          textItemTimeLiveData = null;
        }

        // Points observer slot 0 at the current item's time LiveData, or at none when the item is
        // null, so later changes come back through onFieldChange with localFieldId 0.
        this.updateLiveDataRegistration(0, textItemTimeLiveData);

        if (textItemTimeLiveData != null) {
          textItemTimeGet = textItemTimeLiveData.getValue();
        }
      }

      if ((dirtyFlags & 194L) != 0L) {
        LiveData<String> textItemDisplayNameLiveData;
        if (textItem != null) {
          textItemDisplayNameLiveData = textItem.displayName;
        } else {
          textItemDisplayNameLiveData = null;
        }

        this.updateLiveDataRegistration(1, textItemDisplayNameLiveData);

        if (textItemDisplayNameLiveData != null) {
          textItemDisplayNameGet = textItemDisplayNameLiveData.getValue();
        }
      }

      if ((dirtyFlags & 196L) != 0L) {
        LiveData<Boolean> textItemIsMessageVisibleLiveData;
        if (textItem != null) {
          textItemIsMessageVisibleLiveData = textItem.isMessageVisible;
        } else {
          textItemIsMessageVisibleLiveData = null;
        }

        this.updateLiveDataRegistration(2, textItemIsMessageVisibleLiveData);

        // safeUnbox turns a null Boolean, from a missing item or an unset value, into false, which
        // hides the message view.
        boolean textItemIsMessageVisibleGet = ViewDataBinding.safeUnbox(textItemIsMessageVisibleLiveData != null ? textItemIsMessageVisibleLiveData.getValue() : null);

        // Bits 256 and 512 land only in the local copy, and later checks use masks below 256, so
        // they do not change which views are updated.
        if ((dirtyFlags & 196L) != 0L) {
          if (textItemIsMessageVisibleGet) {
            dirtyFlags |= 512L;
          } else {
            dirtyFlags |= 256L;
          }
        }

        textItemIsMessageVisibleViewVISIBLEViewGONE = (textItemIsMessageVisibleGet) ? View.VISIBLE : View.GONE;
      }

      if ((dirtyFlags & 200L) != 0L) {
        LiveData<String> textItemAvatarLiveData;
        if (textItem != null) {
          textItemAvatarLiveData = textItem.avatar;
        } else {
          textItemAvatarLiveData = null;
        }

        this.updateLiveDataRegistration(3, textItemAvatarLiveData);

        if (textItemAvatarLiveData != null) {
          textItemAvatarGet = textItemAvatarLiveData.getValue();
        }
      }

      if ((dirtyFlags & 208L) != 0L) {
        LiveData<String> textItemMessageLiveData;
        if (textItem != null) {
          textItemMessageLiveData = textItem.message;
        } else {
          textItemMessageLiveData = null;
        }

        this.updateLiveDataRegistration(4, textItemMessageLiveData);

        if (textItemMessageLiveData != null) {
          textItemMessageGet = textItemMessageLiveData.getValue();
        }
      }

      if ((dirtyFlags & 224L) != 0L) {
        LiveData<Boolean> textItemIsAvatarVisibleLiveData;
        if (textItem != null) {
          textItemIsAvatarVisibleLiveData = textItem.isAvatarVisible;
        } else {
          textItemIsAvatarVisibleLiveData = null;
        }

        this.updateLiveDataRegistration(5, textItemIsAvatarVisibleLiveData);

        boolean textItemIsAvatarVisibleGet = ViewDataBinding.safeUnbox(textItemIsAvatarVisibleLiveData != null ? textItemIsAvatarVisibleLiveData.getValue() : null);

        if ((dirtyFlags & 224L) != 0L) {
          if (textItemIsAvatarVisibleGet) {
            dirtyFlags |= 2048L;
          } else {
            dirtyFlags |= 1024L;
          }
        }

        textItemIsAvatarVisibleViewVISIBLEViewGONE = (textItemIsAvatarVisibleGet) ? View.VISIBLE : View.GONE;
      }
    }

    // A view is written only when its section ran in this pass, so locals still holding their null
    // or 0 defaults never reach a view.
    if ((dirtyFlags & 224L) != 0L) {
      this.avatar.setVisibility(textItemIsAvatarVisibleViewVISIBLEViewGONE);
    }

    if ((dirtyFlags & 200L) != 0L) {
      ViewBindingAdapters.loadImage(this.avatar, textItemAvatarGet);
    }

    if ((dirtyFlags & 194L) != 0L) {
      TextViewBindingAdapter.setText(this.nameText, textItemDisplayNameGet);
    }

    if ((dirtyFlags & 196L) != 0L) {
      this.messageText.setVisibility(textItemIsMessageVisibleViewVISIBLEViewGONE);
    }

    if ((dirtyFlags & 208L) != 0L) {
      ViewBindingAdapters.setMessage(this.messageText, textItemMessageGet);
    }

    if ((dirtyFlags & 193L) != 0L) {
      ViewBindingAdapters.setTime(this.timeText, textItemTimeGet);
    }
  }
}
