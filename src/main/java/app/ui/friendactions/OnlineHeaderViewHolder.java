/*
 * Row holder for the online section header of the buying options list. It inflates the header
 * layout and keeps the divider, cross and external shop message views.
 */
package app.ui.friendactions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import soltator.web.app.R;

public class OnlineHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are not final, so other code may reassign them after construction.
     */
    public View divider;
    public View cross;
    public View externalShopMessage;

    public OnlineHeaderViewHolder(ViewGroup parent) {
        super(CommonHelpers.inflateView(parent, R.layout.buying_option_online_header, parent, false));
        divider = itemView.findViewById(R.id.divider);
        cross = itemView.findViewById(R.id.cross);
        externalShopMessage = itemView.findViewById(R.id.external_shop_message);
    }
}
