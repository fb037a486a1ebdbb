/*
 * Keeps one adapter data observer attached to whichever RecyclerView is current. It scrolls that
 * view to position 0 when items are inserted at the start of the list.
 */
package app.scroll;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopHelper {

    @Nullable
    public RecyclerView recyclerView;

    public final AdapterScrollObserver observer = new AdapterScrollObserver();

    public final void setRecyclerView(@Nullable RecyclerView recyclerView) {
        // Unregister from the previous view's adapter first. The observer reads the current field,
        // so an old adapter left registered would scroll the new view.
        if (this.recyclerView != null) {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(this.observer);
            }
        }

        this.recyclerView = recyclerView;
        // Only the adapter present at this call is observed. An adapter set on the view later is
        // never registered.
        if (this.recyclerView != null) {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.registerAdapterDataObserver(this.observer);
            }
        }

    }

    // Scrolls back to the top when items are inserted at the start of the list.
    private final class AdapterScrollObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (positionStart == 0) {
                // Reads the field at event time, so after setRecyclerView(null) insertions cause
                // no scroll.
                RecyclerView recView = ScrollToTopHelper.this.recyclerView;
                if (recView != null) {
                    recView.scrollToPosition(positionStart);
                }
            }

        }
    }
}
