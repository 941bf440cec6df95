package app.checkout.wineclub;

import android.view.View;

import app.quadalio.ThrottledClickListener;

/** A tapped price row becomes the selected one (its "up to" label shows), one tap per window. */
public class WineClubOptionClickListener extends ThrottledClickListener {
    public final WineClubOptionsAdapter adapter;
    public final WineClubOptionsAdapter.PriceViewHolder holder;

    public WineClubOptionClickListener(WineClubOptionsAdapter adapter, long windowMs, WineClubOptionsAdapter.PriceViewHolder holder) {
        super(windowMs);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyDataSetChanged();
    }
}
