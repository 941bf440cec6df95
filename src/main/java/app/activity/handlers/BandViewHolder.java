package app.activity.handlers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** A wine's card in a band: its name, winery and price. */
public class BandViewHolder extends RecyclerView.ViewHolder {
    public final TextView name, winery, price;

    public BandViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.band_wine_name);
        winery = itemView.findViewById(R.id.band_winery_name);
        price = itemView.findViewById(R.id.band_price);
    }
}
