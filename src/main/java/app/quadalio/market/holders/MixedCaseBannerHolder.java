/*
 * Looks up the case banner's price text and its six bottle images once, when the row view is
 * created.
 */
package app.quadalio.market.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** The mixed case banner: the case's price and six bottles. */
public class MixedCaseBannerHolder extends RecyclerView.ViewHolder {
    public final TextView priceText;
    /**
     * There are exactly six fixed slots, each with its own view id. A case shown with more bottles
     * has no slot for the rest.
     */
    public final ImageView bottle1, bottle2, bottle3, bottle4, bottle5, bottle6;

    public MixedCaseBannerHolder(View itemView) {
        super(itemView);
        priceText = itemView.findViewById(R.id.mixed_case_price);
        bottle1 = itemView.findViewById(R.id.bottle1);
        bottle2 = itemView.findViewById(R.id.bottle2);
        bottle3 = itemView.findViewById(R.id.bottle3);
        bottle4 = itemView.findViewById(R.id.bottle4);
        bottle5 = itemView.findViewById(R.id.bottle5);
        bottle6 = itemView.findViewById(R.id.bottle6);
    }
}
