package app.ui.listeners;

import android.view.View;

import com.soltator.fragments.FilterTypeFragment;

public final class ClearTextClickListener implements View.OnClickListener {
    public final FilterTypeFragment.TypeAdapter.SearchHolder holder;

    public ClearTextClickListener(FilterTypeFragment.TypeAdapter.SearchHolder holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Setting empty text counts as an edit, so text change listeners on the field fire.
        this.holder.searchText.setText("");
    }
}
