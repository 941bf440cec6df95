/*
 * Row holder for the buying options list that inflates the merchant count and sorting layout. It
 * keeps the three text views for the adapter to fill.
 */
package app.ui.friendactions;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import soltator.web.app.R;

public class MerchantCountViewHolder extends RecyclerView.ViewHolder {
    public final TextView merchantCount;
    public final TextView sortBy;
    public final TextView sortByOption;

    public MerchantCountViewHolder(ViewGroup parent) {
        super(CommonHelpers.inflateView(parent, R.layout.buying_option_merchant_count_and_sorting_option, parent, false));
        // Lookups happen once per holder, so binding only sets text on these fields.
        merchantCount = itemView.findViewById(R.id.merchant_count);
        sortBy = itemView.findViewById(R.id.sort_by);
        sortByOption = itemView.findViewById(R.id.sort_by_option);
    }
}
