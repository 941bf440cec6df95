/*
 * Adds one row telling how many carrier services are available, or no row when carrierServices is
 * empty. The row text is a plural string chosen by the list size. Tapping the text opens
 * ShippingOptionsActivity for a result with the cart id. carrierServices is final and starts
 * empty, and nothing in this adapter adds to it. Whoever changes its contents must notify the list
 * for the row to appear, vanish or update.
 */
package app.checkout.shipping;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ShippingExtraOptionsAdapter extends RenderAdapter {

    /**
     * Starts empty, so getItemCount is 0 and no row shows until services are added.
     */
    public final List<CarrierService> carrierServices = new ArrayList<>();

    public final Activity activity;

    /**
     * Passed on to ShippingOptionsActivity as ARG_SHOPPING_CART_ID.
     */
    public final long cartId;

    public ShippingExtraOptionsAdapter(@NotNull RenderContext config, Activity activity , long cartId) {
        super(config);
        this.activity = activity;
        this.cartId = cartId;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ExtraOptionsViewHolder optionsViewHolder = (ExtraOptionsViewHolder) viewHolder;
        // The size is passed twice: once to choose the plural form and once as the format
        // argument. With 3 services, the form for 3 is chosen and shows 3.
        optionsViewHolder.availableText.setText(activity.getResources().getQuantityString(
                        R.plurals.shipping_extra_options_single_carrier,
                        carrierServices.size(),
                        carrierServices.size()));
    }

    @Override
    public int getItemCount() {
        // At most one row, however many services there are.
        return carrierServices.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        final ExtraOptionsViewHolder optionsViewHolder = new ExtraOptionsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_additional_shipping_options, parent, false));
        // Only the text view is clickable, not the whole row.
        optionsViewHolder.availableText.setOnClickListener(new ShippingOptionsClickListener(this));
        return optionsViewHolder;
    }

    public static class ExtraOptionsViewHolder extends RecyclerView.ViewHolder {

        public final TextView availableText;

        public ExtraOptionsViewHolder(@NonNull View itemView) {
            super(itemView);
            availableText = itemView.findViewById(R.id.additional_shipping_options_available);
        }
    }
}
