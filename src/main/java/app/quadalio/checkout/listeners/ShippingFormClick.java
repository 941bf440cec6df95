/*
 * Opens the delivery address form with fixed country and currency extras and no cart id.
 */
package app.quadalio.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.CheckoutLandingpage;
import com.soltator.checkout.activities.DeliveryAddressActivity;

/** Checkout test page: opens the shipping form, without a cart. */
public class ShippingFormClick implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public ShippingFormClick(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keys differ in case, countryCode against CurrencyCode, and the receiving screen must
        // read them with exactly these spellings.
        activity.startActivity(new Intent(activity, DeliveryAddressActivity.class).putExtra("countryCode", "dk")
                .putExtra("CurrencyCode", "DKK"));
    }
}
