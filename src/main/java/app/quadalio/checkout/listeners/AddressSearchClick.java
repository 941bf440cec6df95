/*
 * Starts the address finder with a fixed country code extra.
 */
package app.quadalio.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.AddressFinderActivity;
import com.soltator.checkout.activities.CheckoutLandingpage;

/** Checkout test page: opens the address search for the user's country. */
public class AddressSearchClick implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public AddressSearchClick(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The countryCode extra is always the literal "dk", and no cart or other extra is sent.
        activity.startActivity(new Intent(activity, AddressFinderActivity.class).putExtra("countryCode", "dk"));
    }
}
