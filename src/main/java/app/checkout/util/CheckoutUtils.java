package app.checkout.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import app.quadalio.core.AnalyticsTracker;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.appcompat.app.AlertDialog;

import app.account.auth.WineFilter;
import app.database.DatabaseHelper;
import app.quadalio.WineListSearchHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.util.SuccessListener;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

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
        return ApiClient.isLoggedIn();
    }

    /** Runs the listener when a user is signed in; otherwise sends the user to sign in. */
    public static void requireLogin(Context context, SuccessListener listener) {
        if (ApiClient.isLoggedIn()) {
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

    /** Adds or takes off the cart's ice pack, keeping its shipping address. */
    public static void updateCartCoupon(Activity activity, CartEventListener listener, CartBackend cart, boolean icePack) {
        PutCartBody body = new PutCartBody(null, cart.shipping_country, cart.shipping_state, icePack, cart.shipping_zip,
                cart.carrier_service_system_id);
        ApiClient.getInstance().getService().updateCart(cart.id, body).enqueue(new CartUpdate(activity, listener));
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
}
