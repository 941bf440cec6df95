package b.app.util;

import android.location.Location;

/** Told what a {@link LocationTracker} learns of where the user is, and of places near. */
public interface LocationCallback {
    void onLocationChanged(Location location);

    void onLocationEnabled();

    void onLocationDisabled();

    void onLocationPermissionDenied();

    void onLocationFixed(double latitude, double longitude);

    void onSearchStarted();

    void onSearchStopped();

    void onPlacesLoaded();

    void onPlacesCleared();
}
