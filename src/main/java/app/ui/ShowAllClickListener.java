/*
 * Walks up from the tapped button to the card that is a direct child of a RecyclerView. It gets
 * that card's TasteProfileViewHolder and shows every item of the adapter's selected tab, then
 * hides the button.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** Shows every item of the taste profile's chosen tab. */
public final class ShowAllClickListener implements View.OnClickListener {
    public final TasteProfileAdapter adapter;

    public ShowAllClickListener(TasteProfileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        View card = view;
        // The loop stops at the first ancestor whose parent is a RecyclerView, which must exist
        // above the button.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        TasteProfileAdapter.TasteProfileViewHolder holder = (TasteProfileAdapter.TasteProfileViewHolder)
                ((RecyclerView) card.getParent()).getChildViewHolder(card);
        int tab = adapter.selectedTabId;
        // Any selected id other than styles or regions shows the grapes.
        TasteItemAdapter.show(holder, tab == R.id.styles ? adapter.styleItems : tab == R.id.regions ? adapter.regionItems : adapter.grapeItems, true);
        view.setVisibility(View.GONE);
    }
}
