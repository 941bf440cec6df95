package app.ui;

import android.view.View;

import soltator.web.app.R;

/** The regions tab of the taste profile card: its first items, the show-all button and the stardust under the chip. */
public final class RegionsClickListener implements View.OnClickListener {
    public final TasteProfileAdapter adapter;
    public final TasteProfileAdapter.TasteProfileViewHolder holder;

    public RegionsClickListener(TasteProfileAdapter adapter, TasteProfileAdapter.TasteProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedTabId = R.id.regions;
        TasteItemAdapter.show(holder, adapter.regionItems, false);
        adapter.updateShowAllVisibility(R.id.regions, holder);
        adapter.showTextureDelayed(holder.texture, view);
    }
}
