/*
 * Turns the device's last known location into a postal address and opens the host's address form
 * prefilled with it. Each enabled provider is asked for its last fix, and the last non-null one in
 * provider order is kept. The geocoder then returns at most one address. A missing location, an
 * empty geocoder result or an exception from the lookup ends in the not-found toast instead of the
 * form.
 */
package app.core.checkout.helpers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.AddressFinderActivity;

import java.util.HashMap;
import java.util.List;

import soltator.web.app.R;

/** "Use my location" of the address search: the device's last known place, turned into an address for the form. */
public class LocationPermissionHelper {
    public final AddressFinderActivity.AddressFinderHolder host;

    public LocationPermissionHelper(AddressFinderActivity.AddressFinderHolder host) {
        this.host = host;
    }

    /**
     * The lint permission check is suppressed, so location permission must already be granted when
     * this runs; the provider loop sits outside the try.
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocation() {
        AddressFinderActivity activity = host.activity;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked; when several have a fix, a later one in the list
        // overwrites an earlier one.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                location = last;
            }
        }
        try {
            // A null location skips the geocoder and falls through to the toast.
            List<Address> found = location == null ? null
                    : new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                HashMap<String, String> prefill = new HashMap<>();
                prefill.put("street", address.getAddressLine(0));
                prefill.put("city", address.getLocality());
                prefill.put("zip", address.getPostalCode());
                prefill.put("state", address.getAdminArea());
                // The country code is lowercased, so "US" becomes "us"; a null code stays null
                // instead of throwing.
                prefill.put("country", address.getCountryCode() != null ? address.getCountryCode().toLowerCase() : null);
                activity.showAddressForm(prefill, true);
                // Returning here skips the toast, so the toast is reached only when no address was
                // found.
                return;
            }
        } catch (Exception e) {
            // no address for the place: said below
        }
        CoreApplication.showToast(R.string.location_not_found);
    }
}
