package app.core.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import app.quadalio.api.ApiClient;
import app.ui.listeners.ShippingLocationsCallback;

import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.List;

/** After an add to cart: learns where the cart's merchant ships, then opens the upselling screen. */
public class UpsellingLauncher {
    public final Activity activity;
    public final CartBackend cart;
    public final Intent intent;
    public final DialogFragment fragment;

    public UpsellingLauncher(Activity activity, CartBackend cart, Intent intent, DialogFragment fragment) {
        this.activity = activity;
        this.cart = cart;
        this.intent = intent;
        this.fragment = fragment;
    }

    /** The merchants with offers: the upselling screen offers the cart's merchant's offers if it is one. */
    public void onMerchantIdsLoaded(List<Long> merchantIds) {
        ApiClient.getInstance().getService().getValidShippingLocations(cart.merchant_id, cart.shipping_country)
                .enqueue(new ShippingLocationsCallback(cart, merchantIds, intent, activity, fragment));
    }
}
