/*
 * Shows wine club price options, one price per row, in two modes. In the animated mode, set
 * through the three-argument constructor, rows start with both label and price hidden in the
 * cash_bold colour and are clickable through WineClubOptionClickListener. Each bind then animates
 * the "up to" label in for selectedPosition and out for other rows. The one-argument constructor
 * gives plain rows with no listener and no animation. selectedPosition starts at 0, so the first
 * row counts as selected until it is changed.
 */
package app.checkout.wineclub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.checkout.R;
import com.soltator.jsonModels.WineClubOptions;
import com.soltator.views.AnimationUtils;
import com.soltator.views.FancyPriceView;

import java.util.List;

public class WineClubOptionsAdapter extends RecyclerView.Adapter {

    public final List<WineClubOptions> options;

    /**
     * Fixed at construction. It decides the colours, initial visibility, click handling and
     * animation for every row.
     */
    public final boolean animated;

    /**
     * Null when the one-argument constructor is used.
     */
    public final WineClubListener listener;

    /**
     * Compared with each bound position to decide which row's label is shown.
     */
    public int selectedPosition;

    public WineClubOptionsAdapter(List<WineClubOptions> options, boolean animated, WineClubListener selectedPrice) {
        this.options = options;
        this.animated = animated;
        this.listener = selectedPrice;
    }

    public WineClubOptionsAdapter(List<WineClubOptions> options) {
        this.options = options;
        this.animated = false;
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder viewHolder = (PriceViewHolder) holder;
        WineClubOptions wineClubOptions = options.get(position);
        // The price is set on every bind, in both modes.
        viewHolder.price.setPrice(wineClubOptions.price, wineClubOptions.currencyCode);
        if (animated) {
            // A row already in the right state is left alone, so rebinding it does not restart an
            // animation.
            if (viewHolder.upTo.getVisibility() == View.VISIBLE && selectedPosition != position) {
                AnimationUtils.hideView(viewHolder.upTo, viewHolder.price);
            } else if (viewHolder.upTo.getVisibility() != View.VISIBLE && selectedPosition == position) {
                AnimationUtils.showView(viewHolder.upTo, viewHolder.price);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final PriceViewHolder priceViewHolder = new PriceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_club_maximum_price, parent, false));
        if (animated) {
            priceViewHolder.upTo.setTextColor(
                    CoreApplication.applicationContext.getColor(R.color.cash_bold)
            );
            priceViewHolder.price.setTextColor(
                    CoreApplication.applicationContext.getColor(R.color.cash_bold)
            );
            // Both views start GONE. On a row's first bind its label is therefore not visible, and
            // only the selected row takes the showView branch.
            priceViewHolder.upTo.setVisibility(View.GONE);
            priceViewHolder.price.setVisibility(View.GONE);
            // Click handling is attached only in the animated mode; the listener receives this
            // adapter and the holder.
            priceViewHolder.itemView.setOnClickListener(new WineClubOptionClickListener(this, 500L, priceViewHolder));
        }
        return priceViewHolder;
    }

    public static class PriceViewHolder extends RecyclerView.ViewHolder {

        public final TextView upTo;
        public final FancyPriceView price;

        public PriceViewHolder(@NonNull View itemView) {
            super(itemView);
            upTo = itemView.findViewById(R.id.up_to);
            price = itemView.findViewById(R.id.price);
        }
    }

    public interface WineClubListener {
    }
}
