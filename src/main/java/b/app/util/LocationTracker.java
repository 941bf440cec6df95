package b.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.soltator.CoreApplication;

/**
 * Asks the location providers where the user is (a location permission must be granted): each
 * fix goes to the callback and is kept as "lat"/"lng" for later screens.
 */
public class LocationTracker implements LocationListener {
    public final LocationManager manager;
    public final LocationCallback callback;
    public Location location;

    public LocationTracker(Context context, LocationCallback callback) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
        requestLocation();
    }

    /** Whether there is a fix. */
    public boolean isReady() {
        return location != null;
    }

    /** Whether a provider is on. */
    public boolean isEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Takes the last known fix at once, and asks each provider that is on for a new one. */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        CoreApplication.instance.getSharedPrefs().edit().putString("lat", String.valueOf(location.getLatitude()))
                .putString("lng", String.valueOf(location.getLongitude())).apply();
        callback.onLocationChanged(location);
    }
}
