package app.ui.friendactions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import com.soltator.activities.BuyingOptionsActivity;

import soltator.web.app.R;

/**
 * Footer row for showing external shops.
 */
public class ShowAllShopsViewHolder extends RecyclerView.ViewHolder {
    public ShowAllShopsViewHolder(ViewGroup parent, BuyingOptionsActivity.OptionsAdapter adapter) {
        super(CommonHelpers.inflateView(parent, R.layout.buying_option_show_all_online_shops, parent, false));

        // The "not available" notice shows only when no shop sells the vintage in the app (the
        // adapter sets it again on each bind, as the lists load later).
        itemView.findViewById(R.id.vintage_not_available_on_soltator).setVisibility(
                adapter.activity.checkoutMerchants.size() == 0 ? View.VISIBLE : View.GONE);
        // The listener receives this holder and the adapter.
        itemView.findViewById(R.id.show_external_shops).setOnClickListener(
                new ShowExternalShopsClickListener(this, adapter));
    }
}
