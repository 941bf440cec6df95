/*
 * Handles the use-my-location tap in the address finder and logs the tap against the cart. If fine
 * location access is already granted, it asks the activity's location permission helper for a
 * location straight away. Otherwise it logs a permission-request event and shows the system
 * permission prompt. The prompt's answer is delivered to the helper's host activity with request
 * code 123, so the code that handles that answer has to check for the same code.
 */
package app.checkout.listeners;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.AddressFinderActivity;

import java.io.Serializable;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.helpers.AddressHelper;
import app.core.checkout.helpers.LocationPermissionHelper;

public final class AddressFinderLocationListener implements View.OnClickListener {
    public final AddressFinderActivity activity;

    public AddressFinderLocationListener(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final AddressFinderActivity activity1 = activity;
        TrackingEvent e = TrackingEvent.SOLTATOR_CHECKOUT_ADDRESS_FINDER_USE_MY_LOCATION;
        AddressHelper.trackCartEvent(activity1.cart, e);

        LocationPermissionHelper permissionHelper = activity1.locationPermissionHelper;
        // The check runs against the helper's host activity, which is the same activity used for
        // the prompt below.
        if (ContextCompat.checkSelfPermission(permissionHelper.host.activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            permissionHelper.requestLocation();
        } else {
            // This second event fires only when the system prompt is about to appear, not when
            // permission was already granted.
            TrackingEvent trackingEvent = TrackingEvent.CHECKOUT_FLOW_SHIPPING_DETAILS_SCREEN_LOCATION_REQUEST;
            CoreApplication.analytics.track(trackingEvent, new Serializable[0]);
            ActivityCompat.requestPermissions(permissionHelper.host.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 123);
        }
    }
}
