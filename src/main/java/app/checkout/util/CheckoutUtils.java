package app.checkout.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import app.account.auth.WineFilter;
import app.database.DatabaseHelper;
import app.quadalio.WineListSearchHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.quadalio.util.SuccessListener;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PlaceBackend;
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
}
