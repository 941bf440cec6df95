/*
 * Lists the carrier services for one cart as selectable shipping rows in a composite list. The
 * selected service id starts from the stored cart. CarrierServiceClickListener changes it on a
 * tap, and CartUpdateCallback restores it on failure. Binding passes the id to
 * ShippingOptionBinder along with the services. Those two classes cast callbacks to the order
 * summary's callback type to reach the activity.
 */
package app.checkout.shipping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.cart.CartManager;
import app.main.checkout.helpers.ShippingOptionBinder;
import app.main.checkout.holders.ShippingOptionViewHolder;

import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.CarrierService;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShippingOptionsAdapter extends RenderAdapter {

    public final Context context;

    /**
     * Used to read the stored cart and as the id in the update request.
     */
    public final long cartId;

    public final ShippingOptionsCallbacks callbacks;

    /**
     * Must be set before the list asks for a count, since getItemCount does not handle null.
     */
    public List<CarrierService> services;

    /**
     * Written by both the click listener and the update callback. Holders only see a change after
     * they are rebound.
     */
    public String selectedServiceId;

    /**
     * Kept so the click listener can turn an adapter position into an index into services.
     */
    public RenderContext config;

    public ShippingOptionsAdapter(@NonNull RenderContext config, Context context, long cartId, ShippingOptionsCallbacks callback) {
        super(config);
        this.config = config;
        this.context = context;
        this.cartId = cartId;
        this.callbacks = callback;
        this.selectedServiceId = CartManager.getCart(cartId).carrier_service_system_id;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binder gets the whole list, the position and the selected id, and picks this row's
        // service itself.
        ShippingOptionBinder.bind((ShippingOptionViewHolder) holder, position, services, selectedServiceId, context);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        ShippingOptionViewHolder optionViewHolder = new ShippingOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shipping_option, parent, false));
        // One listener per holder; it reads the holder's position at tap time.
        CarrierServiceClickListener onClickListener = new CarrierServiceClickListener(this, optionViewHolder);
        optionViewHolder.itemView.setOnClickListener(onClickListener);
        return optionViewHolder;
    }

    public interface ShippingOptionsCallbacks {
    }

    /**
     * Set to true by CartUpdateCallback after a successful update; nothing here clears it.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);

    public List<CarrierService> emptyServices = Collections.emptyList();
}
