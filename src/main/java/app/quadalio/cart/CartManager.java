package app.quadalio.cart;

import android.app.Activity;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.quadalio.api.ApiClient;
import app.quadalio.events.cart.CartRefreshEvent;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The user's shopping carts (one per merchant) as the server last returned them, and the calls
 * that load them and a country's address format. The screens read and change the list under this
 * class's lock.
 */
public class CartManager {

    private static final String TAG = "CartManager";
    /** A cart kept longer than this is loaded again before it is shown. */
    static final long STALE_AFTER_MS = 5 * 60 * 1000L;

    public static List<CartBackend> carts = new ArrayList<>();
    /** The countries each cart (by id) can be shipped to. */
    public static final Map<Long, List<String>> shippingCountries = new HashMap<>();
    private static final Map<Long, Long> keptAt = new HashMap<>();

    /** Told the address format of a country, or why it could not be loaded. */
    public interface CartHolder {
        default void onAddressResolved(AddressFormat addressFormat) {
            onSuccess(addressFormat);
        }

        default void onSuccess(AddressFormat addressFormat) {
            onAddressFormat(addressFormat);
        }

        default void onAddressFormat(AddressFormat addressFormat) {
            onAddressFormatLoaded(addressFormat);
        }

        default void onAddressFormatLoaded(AddressFormat addressFormat) {
        }

        default void onAddressError(String errorCode, String errorMessage) {
            onError(errorCode, errorMessage);
        }

        default void onError(String errorCode, String errorMessage) {
            onAddressFormatError(errorCode, errorMessage);
        }

        default void onAddressFormatError(String errorCode, String errorMessage) {
        }
    }

    /** Told the result of looking an address up. */
    public interface AddressLookupListener {
        void onResult(String countryCode, String message);
    }

    /** Told that the carts took a new address field, with each cart's id and whether it is valid now. */
    public interface SuccessListener {
        void onSuccess(Map<Long, Boolean> cartUpdate);

        /** The server refused the field for a cart: the carts updated before it, the error's code and message. */
        default void onFailure(Map<Long, Boolean> cartUpdate, String userMessage, String debugMessage) {
        }
    }

    /** Told that the server refused an address field: the error's code and message. */
    public interface FailureListener {
        void onFailure(String userMessage, String debugMessage);

        /** Every cart took the field. */
        default void onSuccess() {
        }
    }

    /** The kept cart with this id; an unknown id gives an empty cart of that id, for the screen to load. */
    public static synchronized CartBackend getCart(long cartId) {
        for (CartBackend cart : carts) {
            if (cart.id == cartId) {
                return cart;
            }
        }
        CartBackend unknown = new CartBackend();
        unknown.id = cartId;
        return unknown;
    }

    /** The kept cart of the merchant, or null. */
    public static synchronized CartBackend getCartForMerchant(long merchantId) {
        for (CartBackend cart : carts) {
            if (cart.merchant_id == merchantId) {
                return cart;
            }
        }
        return null;
    }

    public static synchronized int getCartCount() {
        return carts.size();
    }

    /** Keeps the cart as the server returned it, in the place of the kept cart with its id. */
    public static synchronized void saveCart(CartBackend cart) {
        if (cart == null) {
            return;
        }
        keptAt.put(cart.id, System.currentTimeMillis());
        for (int i = 0; i < carts.size(); i++) {
            if (carts.get(i).id == cart.id) {
                carts.set(i, cart);
                return;
            }
        }
        carts.add(cart);
    }

    public static void cacheCart(CartBackend cart) {
        saveCart(cart);
    }

    public static void storeCart(CartBackend cart) {
        saveCart(cart);
    }

    public static void updateCart(CartBackend cart) {
        saveCart(cart);
    }

    /** Keeps the carts the server returned, in its order, in place of those kept before. */
    public static synchronized void cacheCarts(List<CartBackend> serverCarts) {
        if (serverCarts == null) {
            return;
        }
        carts = new ArrayList<>(serverCarts);
        keptAt.clear();
        long now = System.currentTimeMillis();
        for (CartBackend cart : carts) {
            keptAt.put(cart.id, now);
        }
    }

    public static synchronized boolean isCartStale(CartBackend cart) {
        Long at = keptAt.get(cart.id);
        return at == null || System.currentTimeMillis() - at > STALE_AFTER_MS;
    }

    public static synchronized void removeCart(long cartId) {
        for (int i = carts.size() - 1; i >= 0; i--) {
            if (carts.get(i).id == cartId) {
                carts.remove(i);
            }
        }
        keptAt.remove(cartId);
    }

    public static void removeEmptyCart(long cartId) {
        removeCart(cartId);
    }

    /** A cart can be changed and checked out only in the country it ships to: the user's country. */
    public static boolean canModify(CartBackend cart) {
        return cart.shipping_country != null && cart.shipping_country.equalsIgnoreCase(ApiClient.getCountryCode());
    }

    public static boolean isUpsellAvailable(CartBackend cart) {
        return canModify(cart);
    }

    /** Loads the carts from the server, keeps them and posts a CartRefreshEvent. */
    public static void refreshCarts() {
        ApiClient.getInstance().getService().getCarts().enqueue(new Callback<ArrayList<CartBackend>>() {
            @Override
            public void onResponse(Call<ArrayList<CartBackend>> call, Response<ArrayList<CartBackend>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cacheCarts(response.body());
                    EventBus.getDefault().post(new CartRefreshEvent());
                } else {
                    Log.w(TAG, "carts not loaded: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CartBackend>> call, Throwable t) {
                Log.w(TAG, "carts not loaded", t);
            }
        });
    }

    public static void loadCarts() {
        refreshCarts();
    }

    /** Loads the address format of the country: which address fields it has and needs. */
    public static void resolveAddress(Activity activity, String countryCode, CartHolder holder) {
        ApiClient.getInstance().getService().getAddressFormat(countryCode).enqueue(new Callback<AddressFormat>() {
            @Override
            public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                if (response.isSuccessful()) {
                    holder.onAddressResolved(response.body());
                } else {
                    ErrorResponse.Error error = error(response);
                    holder.onAddressError(error.code, error.message);
                }
            }

            @Override
            public void onFailure(Call<AddressFormat> call, Throwable t) {
                holder.onAddressError(null, t.getMessage());
            }
        });
    }

    public static void loadShippingAddress(Activity activity, String countryCode, CartHolder holder) {
        resolveAddress(activity, countryCode, holder);
    }

    public static void fetchAddressFormat(Activity activity, String countryCode, CartHolder holder) {
        resolveAddress(activity, countryCode, holder);
    }

    /**
     * Sets one address field ("zip" or "state") of the country on every kept cart that ships
     * there, and keeps the carts the server returns. The server checks the value: its first
     * refusal goes to failure, else success gets each cart's id and whether it is valid now.
     */
    public static void validateAddressField(Activity activity, String countryCode, String field, String value,
            SuccessListener success, FailureListener failure) {
        List<CartBackend> targets = new ArrayList<>();
        synchronized (CartManager.class) {
            for (CartBackend cart : carts) {
                if (countryCode != null && countryCode.equalsIgnoreCase(cart.shipping_country)) {
                    targets.add(cart);
                }
            }
        }
        new Thread(() -> {
            Map<Long, Boolean> cartUpdate = new HashMap<>();
            try {
                for (CartBackend cart : targets) {
                    PutCartBody body = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, countryCode,
                            "state".equals(field) ? value : cart.shipping_state, cart.ice_pack,
                            "zip".equals(field) ? value : cart.shipping_zip, cart.carrier_service_system_id);
                    Response<CartBackend> response = ApiClient.getInstance().getService().updateCart(cart.id, body).execute();
                    if (!response.isSuccessful()) {
                        ErrorResponse.Error error = error(response);
                        activity.runOnUiThread(() -> {
                            if (success != null) {
                                success.onFailure(cartUpdate, error.code, error.message);
                            }
                            if (failure != null) {
                                failure.onFailure(error.code, error.message);
                            }
                        });
                        return;
                    }
                    saveCart(response.body());
                    cartUpdate.put(cart.id, response.body().valid);
                }
                activity.runOnUiThread(() -> {
                    if (success != null) {
                        success.onSuccess(cartUpdate);
                    }
                    if (failure != null) {
                        failure.onSuccess();
                    }
                });
            } catch (Exception e) {
                String message = activity.getString(R.string.no_internet_connection);
                activity.runOnUiThread(() -> {
                    if (success != null) {
                        success.onFailure(cartUpdate, null, message);
                    }
                    if (failure != null) {
                        failure.onFailure(null, message);
                    }
                });
            }
        }).start();
    }

    /** Shows that something went wrong. */
    public static void showError(Activity activity) {
        CoreApplication.showError(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
    }

    private static ErrorResponse.Error error(Response<?> response) {
        ErrorResponse.Error error = null;
        try {
            ErrorResponse body = ApiClient.jsonParser.fromJson(response.errorBody().string(), ErrorResponse.class);
            error = body != null ? body.error : null;
        } catch (Exception e) {
            Log.w(TAG, "unreadable error", e);
        }
        if (error == null) {
            error = new ErrorResponse.Error();
            error.code = String.valueOf(response.code());
        }
        return error;
    }
}
