/*
 * Handles the manual-entry tap in the address finder. It records an analytics event against the
 * activity's cart, then opens the address form with no prefilled address.
 */
package app.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.AddressFinderActivity;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.helpers.AddressHelper;

public final class AddressFinderEnterManuallyListener implements View.OnClickListener {
    public final AddressFinderActivity activity;

    public AddressFinderEnterManuallyListener(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AddressFinderActivity activity1 = activity;
        TrackingEvent e = TrackingEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_ENTER_MANUALLY;
        AddressHelper.trackCartEvent(activity1.cart, e);
        // Null for the address makes the form start empty. The false flag is passed through
        // unchanged.
        activity1.showAddressForm(null, false);
    }
}
