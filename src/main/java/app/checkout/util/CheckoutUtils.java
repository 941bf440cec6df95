package app.checkout.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.account.auth.WineFilter;
import app.database.DatabaseHelper;
import app.quadalio.WineListSearchHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.util.SuccessListener;
import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import app.quadalio.core.AnalyticsTracker;
import app.quadalio.info.InfoPage;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.restmanager.vivinomodels.RegionBackend;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/** Static helpers: errors of calls, messages, connectivity, countries and prices. */
public class CheckoutUtils {

    /** The error of a failed call ({"error":{"code","message"}}), or null when its body is not one. */
    public static ErrorResponse parseErrorResponse(Response<?> response) {
        try {
            return ApiClient.jsonParser.fromJson(response.errorBody().charStream(), ErrorResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) CoreApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Stores a place the server sent, its id as key; a place stored before is replaced only with overwrite. */
    public static void savePlace(PlaceBackend place, boolean overwrite) {
        place.setLocal_id(place.id);
        if (overwrite || DatabaseHelper.getPlaceDao().load(place.id) == null) {
            DatabaseHelper.getPlaceDao().insertOrReplace(place);
        }
    }

    /** Whether the wine or year of a scanned label may be changed by hand (the label_editing toggle). */
    public static boolean isLabelEditingEnabled() {
        return FeatureToggles.getInstance().getValue(FeatureKey.label_editing) == 1;
    }

    public static void showSnackbarMessage(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbar(Activity activity, int messageRes) {
        showSnackbarMessage(activity, activity.getString(messageRes));
    }

    public static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.oops_error).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showGenericError(Activity activity) {
        showErrorDialog(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
    }

    /** Following needs an account: true when the user is signed in. */
    public static boolean shouldShowProfileWarning() {
        return ApiClient.isSignedIn();
    }

    /** Runs the listener when a user is signed in; otherwise sends the user to sign in. */
    public static void requireLogin(Context context, SuccessListener listener) {
        if (ApiClient.isSignedIn()) {
            listener.onSuccess();
        } else {
            CoreApplication.showLogin((Activity) context);
        }
    }

    /** The filters of one of the user's wine lists. */
    public static WineListSearchHelper createSearchHelper(WineFilter listType, Context context) {
        return new WineListSearchHelper(listType, context);
    }

    public static void showFollowUserError() {
        CoreApplication.showToast(R.string.follow_user_error);
    }

    /** The country's name in the user's language. */
    public static String getCountryName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry();
    }

    public static void saveMerchant(MerchantBackend merchant) {
        Merchant row = new Merchant();
        row.id = merchant.getId();
        row.name = merchant.getName();
        row.status = merchant.getStatus();
        DatabaseHelper.getMerchantDao().insertOrReplace(row);
    }

    /** Stores the region, the regions above it (each the parent of the next) and those below it. */
    public static void saveRegion(RegionBackend region) {
        Long parentId = null;
        for (int i = 0; region.parentRegions != null && i < region.parentRegions.size(); i++) {
            parentId = saveRegion(region.parentRegions.get(i), parentId);
        }
        saveRegion(region, parentId);
        for (int i = 0; region.subRegions != null && i < region.subRegions.size(); i++) {
            saveRegion(region.subRegions.get(i), region.id);
        }
    }

    private static long saveRegion(RegionBackend region, Long parentId) {
        Region row = new Region();
        row.id = region.id;
        row.name = region.name;
        row.country = region.country;
        row.parent_id = parentId;
        DatabaseHelper.getRegionDao().insertOrReplace(row);
        return region.id;
    }

    /** Whether the signed-in user's wine data is still being downloaded (a ProfileUpdateEvent follows). */
    public static boolean isSyncRequired() {
        return CoreApplication.isDownloadingUserData(CoreApplication.getUserId());
    }

    /** A whole amount in the currency; the top of the market's range reads as "from", e.g. "$500+". */
    public static String formatPrice(float price, Currency currency, Locale locale, PriceRange range) {
        NumberFormat format = NumberFormat.getCurrencyInstance(locale);
        if (currency != null) {
            format.setCurrency(currency);
        }
        format.setMaximumFractionDigits(0);
        String text = format.format(price);
        return range != null && range.price_range != null && price >= range.price_range.maximum ? text + "+" : text;
    }

    /**
     * Slider positions run over the market's price range like prices, but on a logarithmic
     * scale, so the many low prices get most of the slider.
     */
    public static float sliderPositionToPrice(PriceRange range, float position) {
        float min = Math.max(1, range.price_range.minimum);
        float max = Math.max(min + 1, range.price_range.maximum);
        return (float) (min * Math.pow(max / min, (position - min) / (max - min)));
    }

    public static int priceToSliderPosition(PriceRange range, float price) {
        float min = Math.max(1, range.price_range.minimum);
        float max = Math.max(min + 1, range.price_range.maximum);
        return Math.round(min + (max - min) * (float) (Math.log(Math.max(price, min) / min) / Math.log(max / min)));
    }

    /** The cart ships to another country than the user's market now. */
    public static boolean isShippingCountryChanged(CartBackend cart) {
        return cart.shipping_country != null && !cart.shipping_country.equalsIgnoreCase(ApiClient.getCountryCode());
    }

    /** The cart has no country to ship to yet, so the user is asked for one first. */
    public static boolean shouldShowCountryPrompt(CartBackend cart) {
        return TextUtils.isEmpty(cart.shipping_country);
    }

    /** Checkout needs the server. */
    public static boolean isCheckoutAvailable() {
        return isNetworkAvailable();
    }

    /**
     * Sets the bottles of a cart item at its price (0 takes it out of the cart) and hands the
     * cart the server returns to the listener.
     */
    public static void updateCartItemQuantity(Activity activity, CartEventListener listener, long cartId, CartItemBackend item,
            CheckoutPriceBackend price, int quantity) {
        PostCartBody body = new PostCartBody(price != null ? price.id : item.price_id, null, item.vintage != null ? item.vintage.getId() : 0, quantity);
        ApiClient.getInstance().getService().addItemToCart(body, "Cart", null, null, null).enqueue(new CartUpdate(activity, listener));
    }

    /** Keeps the changed cart and hands it to the listener; a refusal shows the server's message. */
    static class CartUpdate implements Callback<CartBackend> {
        final Activity activity;
        final CartEventListener listener;

        CartUpdate(Activity activity, CartEventListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
            if (response.isSuccessful()) {
                CartManager.saveCart(response.body());
                listener.onCartUpdated(response.body());
            } else if (activity != null && !activity.isFinishing()) {
                ErrorResponse error = parseErrorResponse(response);
                if (error != null && error.error != null) {
                    showErrorDialog(activity, error.error.message);
                } else {
                    showGenericError(activity);
                }
            }
        }

        @Override
        public void onFailure(Call<CartBackend> call, Throwable t) {
            if (activity != null && !activity.isFinishing()) {
                showGenericError(activity);
            }
        }
    }

    /**
     * The row's menu asks before removing: a cart item leaves the cart, a wine that is no longer
     * sold (no cart item) leaves the list through the tracker.
     */
    public static void setCartItemClickListener(Activity activity, CartEventListener listener, AlertDialog removeDialog, View overflow,
            CartBackend cart, CartItemBackend item, Long vintageId, AnalyticsTracker tracker) {
        overflow.setOnClickListener(v -> {
            removeDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.remove), (dialog, which) -> {
                if (item != null) {
                    updateCartItemQuantity(activity, listener, cart.id, item, item.price, 0);
                } else if (tracker != null) {
                    tracker.onVintageRemoved(vintageId);
                }
            });
            removeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (dialog, which) -> { });
            removeDialog.show();
        });
    }

    /**
     * Shows at how many merchants the wine is for sale (the counts are kept by vintage); a count
     * not known yet is loaded and then onLoaded runs.
     */
    public static void showAvailableMerchantCount(Activity activity, TextView view, Vintage vintage, HashMap<Long, Integer> counts,
            Runnable onLoaded) {
        if (vintage == null || vintage.getId() == null) {
            return;
        }
        Integer count = counts.get(vintage.getId());
        if (count != null) {
            view.setText(activity.getResources().getQuantityString(R.plurals.available_at_x_merchants, count, count));
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return;
        }
        ApiClient.getInstance().getService().getMerchantCheckoutPricesAndAvailability(vintage.getId(), ApiClient.getCountryCode(),
                ApiClient.getStateCode()).enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {
            @Override
            public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> response) {
                if (response.isSuccessful() && response.body() != null && response.body().merchants_with_prices != null) {
                    counts.put(vintage.getId(), response.body().merchants_with_prices.size());
                    onLoaded.run();
                }
            }

            @Override
            public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
            }
        });
    }

    /** Takeovers are shop campaigns: only where the shop is open in the user's market. */
    public static boolean isTakeoverEnabled() {
        return CoreApplication.isMarketEnabled();
    }

    /** Told that the user gave the legal consent the order needs. */
    public interface ConsentListener {
        void onConsentGiven();
    }

    /** Payment methods of a cart: 1 card (and Google Pay), 2 PayPal. A cart that names none takes cards. */
    public static boolean hasPaymentMethod(int method, CartBackend cart) {
        return cart == null || cart.payment_methods == null ? method == 1 : cart.payment_methods.contains(method);
    }

    /** Shows the terms of sale of the cart's merchant with the box that accepts them, unticked. */
    public static void setupLegalText(ViewGroup footer, String countryCode, CartBackend cart, Activity activity) {
        ViewGroup legal = footer.findViewById(R.id.legal_container);
        legal.setVisibility(View.VISIBLE);
        String merchant = cart != null && cart.merchant != null ? cart.merchant.name : "";
        ((TextView) legal.findViewById(R.id.legal_text)).setText(activity.getString(
                "us".equals(countryCode) ? R.string.legal_consent_text_us : R.string.legal_consent_text, merchant));
    }

    /** The listener goes on when the terms are not shown or their box is ticked; else the box says it must be. */
    public static void validateLegalConsent(ViewGroup footer, ConsentListener listener) {
        ViewGroup legal = footer.findViewById(R.id.legal_container);
        CheckBox consent = legal.findViewById(R.id.legal_consent);
        if (legal.getVisibility() == View.VISIBLE && !consent.isChecked()) {
            consent.setError(footer.getContext().getString(R.string.please_accept_terms));
            return;
        }
        consent.setError(null);
        listener.onConsentGiven();
    }

    /** The order names another state than the cart ships to (case ignored). */
    public static boolean shouldRevalidateCart(boolean force, CartBackend cart, PurchaseOrderBody purchaseOrder) {
        String state = purchaseOrder != null && purchaseOrder.shipping != null && purchaseOrder.shipping.address != null
                ? purchaseOrder.shipping.address.state : null;
        return force || !TextUtils.isEmpty(state) && !state.equalsIgnoreCase(cart.shipping_state);
    }

    /** Adds or takes off the cart's ice pack, keeping its coupon, address and carrier; the listener gets the new cart. */
    public static void updateCartCoupon(Activity activity, CartEventListener listener, CartBackend cart, boolean icePack) {
        PutCartBody body = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, cart.shipping_country,
                cart.shipping_state, icePack, cart.shipping_zip, cart.carrier_service_system_id);
        ApiClient.getInstance().getService().updateCart(cart.id, body).enqueue(new CartUpdate(activity, listener));
    }

    /** Opens the placed order's details. */
    public static void openLink(Activity activity, String purchaseOrderId) {
        Intent details = new Intent();
        details.setClassName(activity, "com.soltator.marketsection.activities.OrderHistoryDetailsActivity");
        details.putExtra("purchase_id", purchaseOrderId);
        activity.startActivity(details);
    }

    /** Opens the help page in the browser. */
    public static void runUrlRequest(Activity activity, InfoPage page) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.help_center_url) + page.path)));
    }
}
