/*
 * Click handler that empties the search field of a filter list's search row.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.FilterTypeFragment;

public final class ClearTextClickListener implements View.OnClickListener {
    public final FilterTypeFragment.FilterAdapter.SearchHolder holder;

    public ClearTextClickListener(FilterTypeFragment.FilterAdapter.SearchHolder holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Setting an empty string also fires any text watchers on the field.
        this.holder.searchText.setText("");
    }
}
