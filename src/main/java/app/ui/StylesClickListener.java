package app.ui;

import android.view.View;

import soltator.web.app.R;

/** The styles tab of the taste profile card: its first items, the show-all button and the stardust under the chip. */
public final class StylesClickListener implements View.OnClickListener {
    public final TasteProfileAdapter adapter;
    public final TasteProfileAdapter.TasteProfileViewHolder holder;

    public StylesClickListener(TasteProfileAdapter adapter, TasteProfileAdapter.TasteProfileViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedTabId = R.id.styles;
        TasteItemAdapter.show(holder, adapter.styleItems, false);
        adapter.updateShowAllVisibility(R.id.styles, holder);
        adapter.showTextureDelayed(holder.texture, view);
    }
}
