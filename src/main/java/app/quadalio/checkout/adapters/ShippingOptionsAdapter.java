/*
 * Builds the order summary's shipping section by stacking child adapters into one merged list. It
 * splits the cart's carrier services between the listed options and the extra-options row, and
 * setCart can be called again with a newer cart to redo that split.
 */
package app.quadalio.checkout.adapters;

import android.app.Activity;

import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;
import java.util.List;

import app.checkout.shipping.IcePackAdapter;
import app.checkout.shipping.ShippingExtraOptionsAdapter;
import app.checkout.shipping.ShippingHeaderAdapter;
import app.quadalio.cart.IcePackListener;
import app.quadalio.checkout.shipping.ShippingOptionView;
import app.recycler.merge.MergedAdapter;

/**
 * The order summary's shipping part: a header, the cart's first carrier services to choose from,
 * a row that opens the others, and the ice pack row.
 */
public class ShippingOptionsAdapter extends MergedAdapter {
    /** How many carrier services the summary lists itself. */
    public static final int SHOWN = 3;
    public final app.checkout.shipping.ShippingOptionsAdapter options;
    public final ShippingExtraOptionsAdapter extraOptions;

    /**
     * The order of the adds is the order of the sections on screen. setCart runs last because it
     * fills options and extraOptions, so both must exist first.
     */
    public ShippingOptionsAdapter(Activity activity, CartBackend cart, ShippingOptionView.ShippingOptionsCallbacks callbacks,
            IcePackListener icePackListener) {
        options = new app.checkout.shipping.ShippingOptionsAdapter(this, activity, cart.id, callbacks);
        extraOptions = new ShippingExtraOptionsAdapter(this, activity, cart.id);
        adapters.add(new ShippingHeaderAdapter(this));
        adapters.add(options);
        adapters.add(extraOptions);
        adapters.add(new IcePackAdapter(this, activity, cart.id, icePackListener));
        setCart(cart);
    }

    public void setCart(CartBackend cart) {
        // A cart without carrier services is treated as having none, which leaves both parts
        // empty.
        List<CarrierService> services = cart.carrier_services != null ? cart.carrier_services : new ArrayList<>();
        // With 5 services, options gets indices 0–2 and extraOptions gets 3–4. With 2 services,
        // options gets both and extraOptions gets subList(2, 2), which is empty. The copy keeps
        // options off the cart's own list, since subList is a view.
        options.services = new ArrayList<>(services.subList(0, Math.min(SHOWN, services.size())));
        options.selectedServiceId = cart.carrier_service_system_id;
        // Clearing before adding makes a repeated setCart replace the extra services rather than
        // append them.
        extraOptions.carrierServices.clear();
        extraOptions.carrierServices.addAll(services.subList(Math.min(SHOWN, services.size()), services.size()));
        notifyDataSetChanged();
    }
}
