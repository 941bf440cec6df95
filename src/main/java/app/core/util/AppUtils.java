package app.core.util;

import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;

/** Small helpers of the profile. */
public class AppUtils {

    /** Whether wines are curated for sale in the user's market (the shop is open there). */
    public static boolean isCurationActive() {
        return CoreApplication.isMarketEnabled();
    }

    /** A location the server gives without a scheme ("//host/path") as a URL to load. */
    public static String toAbsoluteUrl(String location) {
        return FilterManager.normalizeLocation(location);
    }
}
