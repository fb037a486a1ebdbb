/*
 * Holds one FragmentViewState item in a MutableLiveData that setItem writes and observers read
 * through getLiveItem.
 */
package app.viewmodel.state.group.beta;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import app.viewmodel.state.FragmentViewState;

public class ItemViewModel<T extends FragmentViewState> extends ViewModel {
    public final MutableLiveData<T> liveItem = new MutableLiveData<>();

    public final void setItem(T item) {
        // setValue must run on the main thread and notifies active observers synchronously.
        this.liveItem.setValue(item);
    }

    @NotNull
    public final MutableLiveData<T> getLiveItem() {
        return this.liveItem;
    }
}
