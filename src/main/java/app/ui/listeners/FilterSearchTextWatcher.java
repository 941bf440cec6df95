/*
 * Live search for a filter list. Each text change toggles the clear button and replaces the
 * adapter's rows with the filter host's search results for this item's filter type, keeping the
 * adapter's current first row in front.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.soltator.activities.FilterSelectActivity;
import com.soltator.fragments.FilterTypeFragment;

import java.util.List;

public class FilterSearchTextWatcher implements TextWatcher {
    public final FilterTypeFragment.FilterAdapter group;
    public final FilterTypeFragment.FilterAdapter.SearchHolder holder;
    public final FilterSelectActivity.FilterItem filterSelect;

    public FilterSearchTextWatcher(final FilterTypeFragment.FilterAdapter group, final FilterTypeFragment.FilterAdapter.SearchHolder holder, final FilterSelectActivity.FilterItem filterSelect) {
        this.group = group;
        this.holder = holder;
        this.filterSelect = filterSelect;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // The clear button shows only while there is text to clear.
        if (TextUtils.isEmpty(editable)) {
            this.holder.clearButton.setVisibility(View.GONE);
        }
        else {
            this.holder.clearButton.setVisibility(View.VISIBLE);
        }
        final List searchItems = this.group.fragment.filterHost.searchItems(this.filterSelect.filterType, editable.toString());
        // The current first row is copied into the results before clear runs, since clear would
        // drop it. This needs at least one row in the adapter and a mutable list from searchItems.
        // Example: rows [search, A, B] with results [C] become [search, C].
        searchItems.add(0, this.group.items.get(0));
        this.group.items.clear();
        this.group.items.addAll(searchItems);
        this.group.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
