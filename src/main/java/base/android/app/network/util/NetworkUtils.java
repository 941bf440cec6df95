package base.android.app.network.util;

import app.checkout.util.CheckoutUtils;

/** Whether the device is online. */
public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        return CheckoutUtils.isNetworkAvailable();
    }
}
