package app.quadalio.market.models;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.WineClubBox;
import com.soltator.jsonModels.WineClubSubscriptionInfo;

/** The last box of a subscription as the management screen shows it: its wines, once its order is loaded, and its tracking. */
public class WineClubBoxModel {
    public final RecyclerView.Adapter<?> adapter;
    public final int position;
    public final WineClubSubscriptionInfo subscription;
    public final WineClubBox box;
    public boolean purchaseLoaded;
    public String purchaseOrderId;
    public String tracking;

    public WineClubBoxModel(RecyclerView.Adapter<?> adapter, int position, WineClubSubscriptionInfo subscription) {
        this.adapter = adapter;
        this.position = position;
        this.subscription = subscription;
        this.box = subscription.boxPrevious;
    }

    public void refreshBox() {
        adapter.notifyItemChanged(position);
    }
}
