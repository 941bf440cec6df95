package app.quadalio.checkout.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.util.SettingsKeys;

/**
 * The checkout's address screens: going from one to the next, and tracking the user's way
 * through them. Every event carries the cart's id and merchant.
 */
public class AddressHelper {

    /** The request code of the billing screen; its result holds the form state. */
    public static final int REQUEST_BILLING = 1004;
    private static long screenShownAt = SystemClock.elapsedRealtime();
    private static long flowStartedAt = SystemClock.elapsedRealtime();

    /** A checkout screen is shown: its time on screen counts from now. */
    public static void initTracking() {
        screenShownAt = SystemClock.elapsedRealtime();
    }

    /** The user starts checking out: the flow's time counts from now. */
    public static void startCheckoutFlow() {
        flowStartedAt = SystemClock.elapsedRealtime();
        initTracking();
    }

    /** Whether the signed-in user has ordered before. */
    public static boolean isExistingCustomer() {
        User user = CoreApplication.getCurrentUser();
        return user != null && user.getPurchase_order_count() != null && user.getPurchase_order_count() > 0;
    }

    public static void hideKeyboard(Activity activity) {
        SettingsKeys.hideKeyboard(activity, activity.getCurrentFocus());
    }

    /** Opens the billing screen with the form state so far; its result comes back with REQUEST_BILLING. */
    public static void openBillingScreen(Activity activity, String countryCode, String currencyCode, Long cartId,
            CheckoutFormState formState, String launchedFrom, boolean paymentIssue) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.BillingAddressActivity");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("CurrencyCode", currencyCode);
        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId.longValue());
        }
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", formState);
        intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
        intent.putExtra("payment_issue", paymentIssue);
        activity.startActivityForResult(intent, REQUEST_BILLING);
    }

    /** Opens the delivery address screen, to change the address of the form state given (or a new one). */
    public static void openAddressEditor(Activity activity, CheckoutFormState formState) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.DeliveryAddressActivity");
        if (formState != null) {
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", formState);
        }
        activity.startActivity(intent);
    }

    // Tracking

    public static void trackEvent(CartBackend cart, Enum<?> event, Serializable... properties) {
        List<Object> all = new ArrayList<>();
        if (cart != null) {
            all.addAll(Arrays.asList("Cart ID", cart.id, "Merchant id", cart.merchant_id));
        }
        all.addAll(Arrays.asList(properties));
        CoreApplication.instance.trackEvent(event, all.toArray());
    }

    public static void trackEventWithProperties(CartBackend cart, Enum<?> event, Serializable[] properties) {
        trackEvent(cart, event, properties);
    }

    public static void trackCartEvent(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackCheckoutEvent(CartBackend cart, Enum<?> event, Serializable... properties) {
        trackEvent(cart, event, properties);
    }

    public static void trackShippingDetailsShown(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackCardIo(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackSwitchEvent(CartBackend cart, Enum<?> event, String screen, boolean checked) {
        trackEvent(cart, event, "Screen", screen, "Checked", checked);
    }

    private static void trackFlow(String name, CartBackend cart, Serializable... properties) {
        List<Object> all = new ArrayList<>(Arrays.asList(properties));
        if (cart != null) {
            all.addAll(Arrays.asList("Cart ID", cart.id, "Merchant id", cart.merchant_id));
        }
        all.addAll(Arrays.asList("Seconds in checkout", (SystemClock.elapsedRealtime() - flowStartedAt) / 1000));
        CoreApplication.instance.trackEvent(name, all.toArray());
    }

    /** The user goes on from one checkout screen to the next. */
    public static void trackNavigation(String from, String to, CartBackend cart) {
        trackFlow("Checkout flow - Navigation", cart, "From", from, "To", to);
    }

    public static void trackStep(String from, String to, CartBackend cart) {
        trackNavigation(from, to, cart);
    }

    public static void trackBack(String screen, String backTo, CartBackend cart) {
        trackFlow("Checkout flow - Back", cart, "From", screen, "To", backTo);
    }

    /** The user leaves a checkout screen, towards the screen it was launched from. */
    public static void trackScreenExit(String screen, String launchedFrom, CartBackend cart) {
        trackFlow("Checkout flow - Screen exit", cart, "Screen", screen, "Launched from", launchedFrom,
                "Seconds on screen", (SystemClock.elapsedRealtime() - screenShownAt) / 1000);
    }

    public static void trackAddressScreenExit(String screen, String launchedFrom, CartBackend cart) {
        trackScreenExit(screen, launchedFrom, cart);
    }
}
