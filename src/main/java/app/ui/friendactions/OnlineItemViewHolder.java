/*
 * Row holder for one online offer in the buying options list. It inflates the item layout and
 * keeps the divider, the left and right symbol views, and the price, price message and seller
 * views for binding.
 */
package app.ui.friendactions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import com.soltator.databasemanager.vivinomodels.Wine;

import soltator.web.app.R;

public class OnlineItemViewHolder extends RecyclerView.ViewHolder {
    public final View divider;
    public final TextView symbolLeft;
    public final TextView price;
    public final TextView symbolRight;
    public final TextView priceMessage;
    public final TextView soldBy;

    /**
     * All six views are looked up in the freshly inflated itemView, so a missing id in
     * buying_option_online_item leaves that field null.
     */
    public OnlineItemViewHolder(ViewGroup parent, Wine wine) {
        super(CommonHelpers.inflateView(parent, R.layout.buying_option_online_item, parent, false));

        divider = itemView.findViewById(R.id.divider);
        symbolLeft = itemView.findViewById(R.id.symbol_left);
        price = itemView.findViewById(R.id.price);
        symbolRight = itemView.findViewById(R.id.symbol_right);
        priceMessage = itemView.findViewById(R.id.price_message);
        soldBy = itemView.findViewById(R.id.sold_by);
    }
}
