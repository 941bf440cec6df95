package app.ui;

import android.view.View;

import soltator.web.app.R;

/** The grapes tab of the taste profile card: its first items, the show-all button and the stardust under the chip. */
public final class GrapesClickListener implements View.OnClickListener {
    public final TasteProfileAdapter adapter;
    public final TasteProfileAdapter.TasteProfileViewHolder holder;

    public GrapesClickListener(TasteProfileAdapter adapter, TasteProfileAdapter.TasteProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedTabId = R.id.grapes;
        TasteItemAdapter.show(holder, adapter.grapeItems, false);
        adapter.updateShowAllVisibility(R.id.grapes, holder);
        adapter.showTextureDelayed(holder.texture, view);
    }
}
