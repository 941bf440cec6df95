package app.quadalio.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.checkout.activities.CheckoutLandingpage;

/** Checkout test page: opens the billing form (with the card fields), without a cart. */
public class BillingFormClick implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public BillingFormClick(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BillingAddressActivity.class).putExtra("countryCode", "dk")
                .putExtra("CurrencyCode", "DKK"));
    }
}
