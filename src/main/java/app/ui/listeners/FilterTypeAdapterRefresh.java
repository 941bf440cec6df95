/*
 * Runnable that redraws every row of the filter fragment's list by reporting a full data change to
 * its adapter.
 */
package app.ui.listeners;

import com.soltator.fragments.FilterTypeFragment;

public final class FilterTypeAdapterRefresh implements Runnable {
    public final FilterTypeFragment fragment;

    public FilterTypeAdapterRefresh(FilterTypeFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
