/*
 * Handles a tap on a filter row in one of two ways. When the item's data is a List, that list
 * replaces the row in place. Otherwise a sub-filter opens: the RecyclerView gets a new
 * FilterAdapter with the default items for that filter type. Both paths hide the keyboard
 * afterwards.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;
import com.soltator.restmanager.vivinomodels.Facet;

import java.util.List;

public final class FilterSelectClickListener implements View.OnClickListener {
    public final FilterTypeFragment.FilterAdapter group;
    public final FilterSelectActivity.FilterItem item;
    public final int position;

    public FilterSelectClickListener(final FilterTypeFragment.FilterAdapter group, final int position, final FilterSelectActivity.FilterItem item) {
        this.group = group;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        final FilterTypeFragment.FilterAdapter group = this.group;
        final int position = this.position;
        final FilterSelectActivity.FilterItem item = this.item;
        final FilterTypeFragment fragment = group.fragment;
        // The facet is fetched once and used by whichever path runs.
        final Facet facet = fragment.filterHost.getFacet(fragment.filterType, true);
        if (item != null) {
            final Object data = item.data;
            if (data instanceof List) {
                final List list = (List)data;
                // Removing before inserting keeps the position valid: rows [X, G, Y] with G
                // holding [g1, g2] at position 1 become [X, g1, g2, Y].
                group.items.remove(position);
                group.items.addAll(position, list);
                group.updateFacet(facet);
                group.fragment.filterHost.hideKeyboard();
                return;
            }
        }
        final FilterTypeFragment fragment2 = group.fragment;
        fragment2.showingSubFilter = true;
        // A null item falls back to the fragment's own filter type; the new adapter keeps the same
        // facet and callback.
        fragment2.recyclerView.setAdapter(fragment2.new FilterAdapter(fragment2.filterHost.getDefaultItems((item != null) ? item.filterType : fragment2.filterType), facet, group.callback));
        group.fragment.filterHost.hideKeyboard();
    }
}
