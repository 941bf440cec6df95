/*
 * Shows a bottom sheet where the user picks a bottle count and bottle size for one vintage's
 * checkout price, fetches the matching subtotals from the API, and can add the chosen quantity to
 * the cart. onCreate reads the arguments, works out the shipping country and state, and falls back
 * to a locally stored market price. setupDialog builds the views, looks up a merchant price when
 * none is known, and then calls loadSubtotal. The fragment itself is the Callback<Subtotal> for
 * quantity changes: changeQuantity moves bottleCount and either uses priceCache or enqueues a
 * request, and onResponse/onFailure update the views or roll the count back to
 * previousBottleCount. Static helpers post the cart item, then open an upselling screen or close
 * the dialog.
 */
package com.soltator.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.checkout.util.CheckoutUtils;
import app.core.activities.BaseCartActivity;
import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.core.events.cart.AnalyticsCounterEvent;
import app.core.events.cart.CartUpdatedEvent;
import app.core.listeners.AddToCartClickListener;
import app.core.listeners.BottleTypeClickListener;
import app.core.listeners.BottleTypeValueChangeListener;
import app.ui.listeners.QuantityIncrementClickListener;
import app.ui.listeners.QuantityPickerResetClickListener;
import app.ui.listeners.QuantityPickerShowRunnable;
import app.core.listeners.QuantityPlusClickListener;
import app.core.listeners.UpsellingLauncher;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.cart.CartManager;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.core.utils.MerchantIdsLoader;
import app.core.utils.PriceParams;
import app.quadalio.helpers.VintageHelper;
import app.data.query.support.QueryHelpers;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.Subtotal;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuantityPickerBottomSheetDialogFragment extends BottomSheetDialogFragment implements Callback<Subtotal> {
    public static final String TAG = QuantityPickerBottomSheetDialogFragment.class.getSimpleName();

    /**
     * Subtotals keyed by the bottle count the server returned. Only this fragment's own onResponse
     * fills it, so the first subtotal loaded by loadSubtotal's anonymous callback is never cached.
     * changeQuantity reads it so that returning to a count already priced needs no network call.
     */
    public final SparseArray<Subtotal> priceCache = new SparseArray<>();
    public AdventureSession fromScreen;
    public String sourceString;
    public NumberPicker bottleTypePicker;
    public View minusButton, plusButton, progressBar, fetchingView, bottleWarningBubble;
    public TextView bottleTypeText, numBottlesText, pricePerBottleText, subTotalAmountText, errorMessageText, minimumOrderText, bottleVolumeText;
    public View divider;
    public ViewGroup volumeFrame;
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * Comes from the arguments, from the local PriceAvailability row in onCreate, or from the
     * merchant list fetched in setupDialog. If it is still null after a successful merchant
     * response, the sheet dismisses. Its id is the price id sent with quantity-change subtotal
     * requests.
     */
    public CheckoutPriceBackend checkoutPrice = null;
    /**
     * Stays null unless it was passed as an argument or is filled from the first merchant with
     * prices in setupDialog's non-"WE results" branch.
     */
    public Long merchantId;
    public CartBackend cartBackend;
    public CartItemBackend cartItemBackend;

    /**
     * Taken from the cart's shipping address when a cart was passed, otherwise from the API client
     * and the stored state preference. Both are sent with every price and subtotal request, and
     * countryCode "de" turns on the per-liter price.
     */
    public java.lang.String countryCode;
    public java.lang.String stateCode;

    /**
     * Zero until the "bottle_count" argument or a subtotal response sets it. In loadSubtotal, a
     * nonzero value here triggers a second subtotal request for that count.
     */
    public int bottleCount;
    public int minimumBottleCount;
    /**
     * maxAvailableCount starts unbounded and is lowered to previousBottleCount on a
     * not_enough_inventory reply. increment scales each step in changeQuantity, so with increment
     * 6 a step of +1 moves 6 to 12. previousBottleCount is the rollback target and is cleared
     * after a successful response.
     */
    public Integer maxAvailableCount = Integer.MAX_VALUE, increment = 1, previousBottleCount;
    /**
     * errorMessage keeps the last inventory error text that was shown inline.
     */
    public String errorMessage, unusedText;
    /**
     * Read only in setupDialog, so the host must assign it before the dialog is built for the
     * add-to-cart and change buttons to follow it.
     */
    public QuantityPickerListener listener;

    public long vintageId;

    public Volume volume;
    /**
     * Latest quantity request. changeQuantity cancels it before starting a new one, so an older
     * reply reaches onFailure as cancelled instead of overwriting the newer count.
     */
    public Call<Subtotal> subtotalCall;

    /**
     * Dismisses the fragment once the sheet is swiped to hidden. The isAdded check avoids
     * dismissing a fragment that is already removed.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN && isAdded()) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View view, float slideOffset) {

        }
    };

    /**
     * Lets the host hide add-to-cart, show a change button, and receive the chosen quantity
     * instead of adding it to the cart.
     */
    public interface QuantityPickerListener {
        boolean isAddToCartHidden();

        boolean isChangeVisible();

        /**
         * cartItemBackend is null unless it was passed to newInstance. The price and count are the
         * fragment's values at the moment of the click.
         */
        void onQuantityChanged(CartItemBackend cartItemBackend, CheckoutPriceBackend checkoutPriceBackend, int quantity);
    }

    /**
     * Builds an explicit intent from a class-name string resolved in the caller's package. It
     * carries the cart id and the number of bottles that were just added.
     */
    public static Intent createUpsellingIntent(Activity context, CartBackend cartBackend, AddToCartArgs args) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.marketsection.activities.UpsellingActivity");
        intent.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);
        intent.putExtra("ARG_BOTTLE_ADDED_TO_CART", args.bottleCount);
        return intent;
    }

    /**
     * The offer-merchant flag is true only when the list is non-empty and contains the cart's
     * merchant_id. A null or empty list gives false, and for the list [5, 9] with cart merchant 9
     * it gives true. Either way the intent is launched through launchActivityAndDismiss.
     */
    public static void launchUpsellingOrDismiss(List merchantIdList, Intent intent, CartBackend cartBackend, Activity activity, final DialogFragment fragment) {
        if (merchantIdList != null && !merchantIdList.isEmpty()) {
            launchActivityAndDismiss(intent, activity, fragment, merchantIdList.contains(cartBackend.merchant_id));
        } else {
            launchActivityAndDismiss(intent, activity, fragment, false);
        }
    }

    /**
     * Static so that either a dialog fragment or an activity can call it. view is shown while the
     * request runs and hidden when it ends. The tracking event fires first, even when the device
     * is offline.
     */
    public static void addToCart(AppCompatActivity activity, final DialogFragment fragment, final View view, final AddToCartArgs args) {
        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.QUANTITY_PICKER_BUTTON_ADD_TO_CART, new Serializable[]{"Merchant id", args.merchantId});

        // The vintage is used only to derive an image when args.imageUrl is empty. A non-empty
        // imageUrl wins.
        Vintage vintage = DatabaseHelper.getVintageDao().load(args.vintageId);
        String image = null;
        if (!TextUtils.isEmpty(args.imageUrl)) {
            image = args.imageUrl;
        } else {
            Uri uri = VintageHelper.getImageUri(vintage);
            if (uri != null) image = uri.toString();
        }

        // args.checkoutPrice must be non-null because its id is read here. The zip code is not
        // part of the constructor, so it is set on the body afterwards.
        PostCartBody body = new PostCartBody(args.checkoutPrice.id, image, args.vintageId, args.bottleCount);
        body.shipping_zip = args.zipCode;
        // When offline, no request is made and only a toast is shown.
        if (CheckoutUtils.isNetworkAvailable()) {
            view.setVisibility(View.VISIBLE);

            ApiClient.getInstance().getService().addItemToCart(
                    body, args.source, args.fromScreen, args.campaign, args.referrer).enqueue(new Callback<CartBackend>() {
                @Override
                public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                    // A null fragment means an activity caller, so only a fragment that has been
                    // removed causes the reply to be skipped.
                    if (fragment != null && !fragment.isAdded()) {
                        // if the response arrives after the fragment is removed, skip it
                        return;
                    }
                    view.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        CartBackend cartBackend = response.body();
                        // The cart is stored before the upselling loader starts and before
                        // CartUpdatedEvent is posted.
                        CartManager.updateCart(cartBackend);
                        if (fragment != null) {
                            // With no host activity left there is nothing to launch from, so the
                            // dialog is simply dismissed.
                            FragmentActivity fragmentActivity = fragment.getActivity();
                            if (fragmentActivity != null) {
                                Intent intent = createUpsellingIntent(fragmentActivity, cartBackend, args);
                                MerchantIdsLoader.load(new UpsellingLauncher(fragmentActivity, cartBackend, intent, fragment));
                            } else {
                                fragment.dismiss();
                            }
                        } else if (activity != null) {
                            Intent intent = createUpsellingIntent(activity, cartBackend, args);
                            MerchantIdsLoader.load(new UpsellingLauncher(activity, cartBackend, intent, fragment));
                        }
                        // Posted after every successful response, whichever launch branch ran.
                        EventBus.getDefault().post(new CartUpdatedEvent(cartBackend.merchant_id));

                        // The values tracked are taken from the request body, not from the
                        // returned cart.
                        CoreApplication.instance.trackAddToCart(body.seen_vintage_id, body.bottle_count, body.price_id);
                    } else if (response.errorBody() != null) {
                        ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                        String errorMessage = null;
                        if (errorResponse != null && errorResponse.getError() != null) {
                            errorMessage = errorResponse.getError().getMessage();
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            FragmentManager fragmentManager = null;
                            if (fragment != null) {
                                fragmentManager = fragment.getFragmentManager();
                            } else if (activity != null) {
                                fragmentManager = activity.getSupportFragmentManager();
                            }

                            if (fragmentManager != null) {
                                FragmentTransaction ft = fragmentManager.beginTransaction();
                                Fragment prev = fragmentManager.findFragmentByTag("quoteErrorDialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                // Putting the transaction on the back stack lets a back press pop
                                // the error dialog.
                                ft.addToBackStack(null);

                                NotificationDialogFragment newFragment =
                                        NotificationDialogFragment.newInstance(CoreApplication.instance.getString(R.string.error), errorMessage, 1);
                                newFragment.show(ft, "quoteErrorDialog");
                            }

                        } else {
                            MainApplication.showToast(R.string.error);
                        }
                    } else {
                        // A failed response with no error body gets only the generic toast.
                        MainApplication.showToast(R.string.error);
                    }
                }

                @Override
                public void onFailure(Call<CartBackend> call, Throwable t) {
                    if (fragment != null && !fragment.isAdded()) {
                        // if the error arrives after the fragment is removed, skip it
                        return;
                    }
                    view.setVisibility(View.GONE);
                    MainApplication.showToast(R.string.error);

                }
            });
        } else {
            MainApplication.showToast(R.string.no_internet_connection);
        }
    }

    /**
     * Optional values are stored only when non-null, so onCreate's containsKey checks can tell
     * absent from present. For example, a null bottleCount leaves no key, and bottleCount stays 0
     * until a subtotal arrives.
     */
    public static QuantityPickerBottomSheetDialogFragment newInstance(CartBackend cartBackend, CartItemBackend cartItemBackend, CheckoutPriceBackend checkoutPrice, long vintageId, long wineId, Long merchantId, Integer bottleCount, String sourceString, AdventureSession fromScreen) {
        QuantityPickerBottomSheetDialogFragment qpbsdf = new QuantityPickerBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putLong("vintage_id", vintageId);
        args.putLong("requested_vintage_id", wineId);
        args.putString("source_string", sourceString);
        args.putSerializable("from_screen", fromScreen);
        if (checkoutPrice != null) {
            args.putSerializable("checkout_price", checkoutPrice);
        }
        if (merchantId != null) {
            args.putLong("merchant", merchantId);
        }
        if (bottleCount != null) {
            args.putInt("bottle_count", bottleCount);
        }
        if (cartBackend != null) {
            args.putSerializable("cart_backend", cartBackend);
        }
        if (cartItemBackend != null) {
            args.putSerializable("cart_item_backend", cartItemBackend);
        }
        qpbsdf.setArguments(args);
        return qpbsdf;
    }

    /**
     * Of the PriceParams, only sourceString is used. fromScreen is passed as null.
     */
    public static QuantityPickerBottomSheetDialogFragment newInstanceFromPriceParams(final CheckoutPriceBackend checkoutPrice, final long vintageId, final long wineId, final Long merchantId, PriceParams priceParams) {
        return newInstanceForPrice(checkoutPrice, vintageId, wineId, merchantId, priceParams.sourceString, null);
    }

    public static QuantityPickerBottomSheetDialogFragment newInstanceWithSource(final CheckoutPriceBackend checkoutPrice, final long vintageId, final long wineId, final Long merchantId, String sourceString) {
        return newInstanceForPrice(checkoutPrice, vintageId, wineId, merchantId, sourceString, null);
    }

    /**
     * Every price-based factory passes null for the cart, the cart item and the bottle count.
     */
    public static QuantityPickerBottomSheetDialogFragment newInstanceForPrice(final CheckoutPriceBackend checkoutPrice, final long vintageId, final long wineId, final Long merchantId, final String sourceString, final AdventureSession fromScreen) {
        return newInstance(null, null, checkoutPrice, vintageId, wineId, merchantId, null, sourceString, fromScreen);
    }

    /**
     * For example, a toggle value of 2 returns 2, while 0 or 5 returns null. The result is passed
     * as-is to every subtotal request.
     */
    public final Integer getPreferredBottleCount() {
        // Feature toggled default bottle count, only used when it is between 1 and 3
        final int bottleCount = FeatureToggles.getInstance().getInt(FeatureKey.quantity_picker_bottle_count);
        if (bottleCount >= 1 && bottleCount <= 3) {
            return bottleCount;
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
        // Arguments are assumed present, as set by newInstance. getArguments() returning null
        // would throw here.
        sourceString = getArguments().getString("source_string");
        fromScreen = (AdventureSession) getArguments().getSerializable("from_screen");

        vintageId = getArguments().getLong("vintage_id");
        if (getArguments().containsKey("checkout_price")) {
            checkoutPrice = (CheckoutPriceBackend) getArguments().getSerializable("checkout_price");
        }
        if (getArguments().containsKey("merchant")) {
            // getLong is read only when the key exists, so merchantId stays null rather than
            // becoming 0.
            merchantId = getArguments().getLong("merchant");
        }

        if (getArguments().containsKey("cart_backend")) {
            cartBackend = (CartBackend) getArguments().getSerializable("cart_backend");
        }

        if (getArguments().containsKey("cart_item_backend")) {
            cartItemBackend = (CartItemBackend) getArguments().getSerializable("cart_item_backend");
        }

        // A passed cart's shipping address takes precedence over the device country and the stored
        // state.
        if (cartBackend != null) {
            countryCode = cartBackend.shipping_country;
            stateCode = cartBackend.shipping_state;
        } else {
            countryCode = ApiClient.getCountryCode();
            String stateCodeFromPref = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
            stateCode = Address.getStateCode(stateCodeFromPref, getContext());
        }

        // The local fallback is used only when a market price id exists. It copies the currency,
        // amount and id and leaves the other fields at their defaults.
        if (checkoutPrice == null) {
            PriceAvailability priceAvailability = DatabaseHelper.getPriceAvailabilityDao().load(vintageId);

            if (priceAvailability != null && priceAvailability.getMarket_price_id() != null) {
                checkoutPrice = new CheckoutPriceBackend();
                checkoutPrice.currency = priceAvailability.getCurrency();
                checkoutPrice.amount = priceAvailability.getMarketPrice().getAmount();
                checkoutPrice.id = priceAvailability.getMarket_price_id();
            }
        }

        // Runs after all fields are set. Offline, the sheet shows the no-connection message and
        // dismisses right away.
        if (!CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.showNoConnectionMessage(getActivity());
            dismiss();
        }
    }

    /**
     * Overrides a library-restricted method, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent. setContentView attaches it inside the sheet container, which is
        // why BottomSheetBehavior.from is later given contentView.getParent().
        View contentView = View.inflate(getContext(), R.layout.quantity_picker_bottom_sheet, null);
        dialog.setContentView(contentView);

        // Get views
        TextView addToCart = (TextView) contentView.findViewById(R.id.add_to_cart);
        TextView change = (TextView) contentView.findViewById(R.id.change);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        fetchingView = contentView.findViewById(R.id.fetching_checkout_price_data);
        plusButton = contentView.findViewById(R.id.plus);
        minusButton = contentView.findViewById(R.id.minus);
        progressBar = contentView.findViewById(R.id.progressBar);
        pricePerBottleText = (TextView) contentView.findViewById(R.id.price_per_bottle);
        bottleTypeText = (TextView) contentView.findViewById(R.id.bottle_type);
        numBottlesText = (TextView) contentView.findViewById(R.id.num_bottles);
        errorMessageText = (TextView) contentView.findViewById(R.id.error_message);
        minimumOrderText = (TextView) contentView.findViewById(R.id.minimum_order);
        divider = contentView.findViewById(R.id.divider);
        bottleTypePicker = (NumberPicker) contentView.findViewById(R.id.bottle_types);
        volumeFrame = (ViewGroup) contentView.findViewById(R.id.volume_frame);
        subTotalAmountText = (TextView) contentView.findViewById(R.id.sub_total_amount);
        bottleWarningBubble = contentView.findViewById(R.id.bottle_warning_bubble);
        bottleVolumeText = (TextView) contentView.findViewById(R.id.bottle_volume);

        // The listener is consulted only here. Without one, add-to-cart stays visible and the
        // change button keeps its layout visibility.
        if (listener != null) {
            if (listener.isAddToCartHidden()) {
                addToCart.setVisibility(View.GONE);
            }

            if (listener.isChangeVisible()) {
                change.setVisibility(View.VISIBLE);
                change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the current item, price and count before closing, so the host
                        // gets the values shown at the moment of the click.
                        listener.onQuantityChanged(cartItemBackend, checkoutPrice, bottleCount);
                        QuantityPickerBottomSheetDialogFragment.this.dismiss();
                    }
                });
            }
        }

        if (checkoutPrice == null) {
            // If we didn't get an optional supplied checkoutPrice and there is no cached
            // value, we load a new one for this price. When that's done we load the subtotal
            addToCart.setEnabled(false);

            ApiClient.getInstance().getService().getMerchantCheckoutPricesAndAvailability(vintageId, countryCode, stateCode)
                    .enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {

                        @Override
                        public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> response) {
                            if (!isAdded()) {
                                // if the response arrives after the fragment is removed, skip it
                                return;
                            }

                            if (response.isSuccessful()) {
                                MerchantCheckoutPricesAndAvailability price = response.body();

                                // Sentinel with an amount of Integer.MAX_VALUE, so any real price
                                // is lower. For example, status-3 merchants with prices 1500 and
                                // 1200 leave 1200. This branch neither sets merchantId nor saves
                                // the merchant.
                                CheckoutPriceBackend minCheckoutPrice = new CheckoutPriceBackend();
                                minCheckoutPrice.amount = Integer.MAX_VALUE;

                                if (price != null && price.merchants_with_prices != null) {
                                    if ("WE results".equals(sourceString)) {
                                        // Pick the lowest price among the merchants with status 3
                                        for (MerchantWithCheckoutPrices currentMerchant : price.merchants_with_prices) {
                                            if (currentMerchant.merchant.getStatus() == 3) {
                                                if (currentMerchant.prices != null && !currentMerchant.prices.isEmpty()) {
                                                    for (CheckoutPriceBackend currentCheckoutPrice : currentMerchant.prices) {
                                                        if (currentCheckoutPrice.amount < minCheckoutPrice.amount) {
                                                            minCheckoutPrice = currentCheckoutPrice;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // If no status-3 merchant had a price, the sentinel is
                                        // discarded and checkoutPrice stays null, which leads to
                                        // the dismiss below.
                                        if (minCheckoutPrice.amount < Integer.MAX_VALUE) {
                                            checkoutPrice = minCheckoutPrice;
                                        }
                                    } else {
                                        for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : price.merchants_with_prices) {
                                            if (merchantWithCheckoutPrices.prices != null
                                                    && !merchantWithCheckoutPrices.prices.isEmpty()) {

                                                // Take the first price of the first merchant that has prices
                                                checkoutPrice = merchantWithCheckoutPrices.prices.get(0);

                                                // A merchant id passed in by the caller is kept.
                                                // Only a missing one is taken from the chosen
                                                // merchant.
                                                if (merchantId == null) {
                                                    merchantId = merchantWithCheckoutPrices.merchant.getId();
                                                }

                                                // The merchant is persisted through CheckoutUtils,
                                                // and the break stops at the first merchant that has
                                                // any price.
                                                CheckoutUtils.saveMerchant(merchantWithCheckoutPrices.merchant);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // No usable price means nothing can be quoted. An unsuccessful
                                // response skips this block entirely, leaving add-to-cart disabled
                                // and the fetching view shown.
                                if (checkoutPrice == null) {
                                    dismiss();
                                    return;
                                }

                                loadSubtotal(checkoutPrice.id);
                                addToCart.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
                            if (!isAdded()) {
                                // if the error arrives after the fragment is removed, skip it
                                return;
                            }
                            // A network failure while looking up prices closes the sheet.
                            dismiss();
                        }
                    });
        } else {
            // A known price lets the subtotal load start immediately.
            loadSubtotal(checkoutPrice.id);
        }

        // These setup lines run right after the request is enqueued. Retrofit on Android delivers
        // callbacks on the main thread later, so the fetching view is visible and both buttons are
        // disabled until a subtotal response changes them.
        fetchingView.setVisibility(View.VISIBLE);
        plusButton.setEnabled(false);
        // Both click handlers receive this fragment and work on its public fields.
        plusButton.setOnClickListener(new QuantityPlusClickListener(this));

        minusButton.setEnabled(false);
        minusButton.setOnClickListener(new QuantityIncrementClickListener(this));

        addToCart.setOnClickListener(new AddToCartClickListener(this));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.QUANTITY_PICKER_BUTTON_CANCEL, new Serializable[0]);
                QuantityPickerBottomSheetDialogFragment.this.dismiss();
            }
        });

        try {
            // BottomSheetBehavior.from throws when the parent has no bottom-sheet behavior. The
            // exception is logged, so the sheet still shows, but swipe-to-hide no longer dismisses
            // it.
            bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        } catch (Exception e) {
            CoreApplication.instance.logException(e);
        }
    }

    /**
     * Sends a price-click event whose result is ignored, then requests the first subtotal with the
     * argument count and the preferred count. This request uses its own anonymous callback, so its
     * result is not cached and a failure does not roll anything back.
     */
    public final void loadSubtotal(long price_id) {
        if (checkoutPrice != null) {
            ApiClient.getInstance().getService().sendPriceClickEvent(price_id, new HashMap<>()).enqueue(
                new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {

                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                }
            );
        }

        // The argument count is also written into bottleCount, which later decides whether a
        // second request is made. Without the argument, null is sent.
        Integer argumentBottleCount = null;
        if (getArguments().containsKey("bottle_count")) {
            argumentBottleCount = this.bottleCount = getArguments().getInt("bottle_count");
        }

        ApiClient.getInstance().getService()
                .subtotal(price_id, argumentBottleCount, getPreferredBottleCount(), countryCode, stateCode).enqueue(new Callback<Subtotal>() {
            @Override
            public void onFailure(Call<Subtotal> call, Throwable t) {
                // On failure only the fetching view is hidden, and the plus and minus buttons stay
                // disabled.
                if (!isAdded()) {
                    return;
                }
                fetchingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<Subtotal> call, Response<Subtotal> response) {
                if (!isAdded()) {
                    return;
                }
                fetchingView.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Subtotal subtotal = response.body();
                    // The bottle size comes from the local Volume table using the response's
                    // bottleTypeId. When it is missing the sheet dismisses, but the analytics
                    // block below still runs.
                    Volume loadedVolume = DatabaseHelper.getVolumeDao().load(subtotal.bottleTypeId);
                    volume = loadedVolume;
                    if (loadedVolume == null) {
                        Log.w(TAG, "volume is null");
                        dismiss();
                    } else {
                        bottleTypeText.setText(loadedVolume.getName());
                        minimumBottleCount = subtotal.minimumBottleCount;
                        increment = subtotal.increment;
                        // The requested count is captured before updateSubtotalViews overwrites
                        // bottleCount with the server's count. For example, if 6 was requested and
                        // the server answers 3, the views show 3 and a second request for 6
                        // follows. A count of 0 makes no second request.
                        int requestedBottleCount = bottleCount;
                        updateSubtotalViews(subtotal);
                        if (requestedBottleCount != 0) {
                            // Load the subtotal again for the bottle count that was asked for
                            previousBottleCount = bottleCount;
                            bottleCount = requestedBottleCount;
                            subtotalCall = ApiClient.getInstance().getService()
                                    .subtotal(subtotal.requestedPriceId, bottleCount, getPreferredBottleCount(), countryCode, stateCode);
                            subtotalCall.enqueue(QuantityPickerBottomSheetDialogFragment.this);
                            progressBar.animate().alpha(1.0F);
                        }
                        // otherSizes is assumed non-null here.
                        if (!subtotal.otherSizes.isEmpty()) {
                            // Offer the other bottle sizes in the picker, the current one first
                            volumeFrame.setVisibility(View.VISIBLE);
                            bottleTypeText.setOnClickListener(new BottleTypeClickListener(QuantityPickerBottomSheetDialogFragment.this));
                            // Sized for the current size plus every other size. Sizes with no
                            // local Volume are skipped and both arrays are trimmed to the filled
                            // length. For example, two other sizes with one unknown allocate 3
                            // slots, index ends at 2, and the picker range is 0..1.
                            int size = subtotal.otherSizes.size() + 1;
                            String[] volumeNames = new String[size];
                            CheckoutPriceBackend[] volumePrices = new CheckoutPriceBackend[subtotal.otherSizes.size() + 1];
                            volumeNames[0] = volume.getName();
                            // Slot 0 is always the current volume and checkoutPrice, so picker
                            // value 0 returns to the starting size.
                            volumePrices[0] = checkoutPrice;
                            int index = 1;
                            for (CheckoutPriceBackend otherSize : subtotal.otherSizes) {
                                Volume otherVolume = DatabaseHelper.getVolumeDao().load(otherSize.bottle_type_id);
                                if (otherVolume != null) {
                                    volumeNames[index] = otherVolume.getName();
                                    volumePrices[index] = otherSize;
                                    index++;
                                }
                            }
                            size = index;
                            volumeNames = Arrays.copyOf(volumeNames, size);
                            volumePrices = Arrays.copyOf(volumePrices, size);
                            bottleTypePicker.setDisplayedValues(volumeNames);
                            bottleTypePicker.setMinValue(0);
                            bottleTypePicker.setMaxValue(size - 1);
                            // The two arrays run in parallel: picker value i maps to
                            // volumeNames[i] and volumePrices[i], and both are handed to the
                            // listener together with the first subtotal.
                            bottleTypePicker.setOnValueChangedListener(new BottleTypeValueChangeListener(
                                    QuantityPickerBottomSheetDialogFragment.this, volumePrices, volumeNames, subtotal));
                            bottleTypePicker.setOnClickListener(new QuantityPickerResetClickListener(QuantityPickerBottomSheetDialogFragment.this));
                        }
                    }

                    // Builds the buy-button analytics event from the local vintage. This runs on
                    // every successful first subtotal, even when the volume was missing.
                    Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                    if (vintage != null) {
                        String wineName = vintage.getLocal_wine().getName();
                        String wineryName = vintage.getLocal_wine().getLocal_winery() != null
                                ? vintage.getLocal_wine().getLocal_winery().getName() : "";
                        String vintageName = vintage.getName();
                        // Zero defaults are used when the vintage has no local statistics.
                        Float averageRating = 0.0F;
                        Integer ratingsCount = 0;
                        if (vintage.getLocal_statistics() != null) {
                            averageRating = vintage.getLocal_statistics().getRatings_average();
                            ratingsCount = vintage.getLocal_statistics().getRatings_count();
                        }
                        PriceAvailability priceAvailability = vintage.getPriceAvailability();
                        String averagePrice;
                        String currencyCode;
                        if (priceAvailability != null && priceAvailability.getCurrency() != null
                                && priceAvailability.getMedian() != null) {
                            averagePrice = com.soltator.views.TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(),
                                    priceAvailability.getCurrency(), MainApplication.locale);
                            currencyCode = priceAvailability.getCurrency().getCurrencyCode();
                        } else {
                            averagePrice = "";
                            currencyCode = "";
                        }
                        // The wine type id is sent as a string by concatenating it with an empty
                        // string.
                        String type = "" + vintage.getLocal_wine().getType_id();

                        // Latest review of this vintage
                        QueryBuilder<Review> queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
                        WhereCondition condition = QueryHelpers.vintageCondition(vintage, ReviewDao.Properties.VintageId);
                        queryBuilder.where(condition, new WhereCondition[0]);
                        Review review = (Review) QueryHelpers.findFirstOrdered(queryBuilder, " DESC",
                                new Property[]{ReviewDao.Properties.Created_at}, 1);
                        float userRating = review != null ? review.getRating() : 0.0F;

                        String region = vintage.getLocal_wine().getLocal_region() != null
                                ? vintage.getLocal_wine().getLocal_region().getName() : "";
                        String country = VintageHelper.getCountryName(vintage);
                        String wineStyle;
                        if (vintage.getLocal_wine().getWineStyle() != null) {
                            wineStyle = vintage.getLocal_wine().getWineStyle().getName();
                        } else {
                            wineStyle = "";
                        }
                        long retailerId = 0L;
                        String retailerName;
                        if (merchantId != null) {
                            // If the merchant is not stored locally, load returns null and
                            // merchant.getId() throws before retailerId is assigned. retailerId
                            // then stays 0 and the name becomes empty.
                            try {
                                Merchant merchant = DatabaseHelper.getMerchantDao().load(merchantId);
                                retailerId = merchant.getId();
                                retailerName = merchant.getName();
                            } catch (Exception e) {
                                retailerName = "";
                            }
                        } else {
                            retailerName = "";
                        }
                        double retailerPrice = 0.0;
                        String retailerCurrency;
                        // A null checkoutPrice throws before the amount is read, so the price
                        // stays 0. A null currency throws after the amount is read, so only the
                        // currency becomes empty.
                        try {
                            retailerPrice = checkoutPrice.amount;
                            retailerCurrency = checkoutPrice.currency.getCurrencyCode();
                        } catch (Exception e) {
                            Log.e(TAG, "Exception", e);
                            retailerCurrency = "";
                        }
                        // Properties are alternating key and value pairs.
                        Serializable[] eventProperties = {"wine_name", wineName, "winery_name", wineryName,
                                "vintage_name", vintageName, "avg_rate", averageRating, "avg_price", averagePrice,
                                "currency", currencyCode, "total_rating", ratingsCount, "type", type,
                                "user_rate", userRating, "region", region, "country", country, "winestyle", wineStyle,
                                "retailer_id", retailerId, "retailer_name", retailerName, "retailer_price", retailerPrice,
                                "retailer_price_currency", retailerCurrency, "Source", sourceString, "Merchant id", merchantId};
                        CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.WINE_BUTTON_BUY, eventProperties);
                        EventBus.getDefault().post(new AnalyticsCounterEvent("Event occurrences Wine - Button -  Buy", 1.0));
                    }

                    // This check runs after updateSubtotalViews and may see the count just
                    // requested for the second load. Minus is enabled only above 1 and above the
                    // minimum, while plus is enabled after any successful first load.
                    if (bottleCount > 1 && bottleCount > minimumBottleCount) {
                        minusButton.setEnabled(true);
                    }
                    plusButton.setEnabled(true);
                } else if (response.errorBody() != null) {
                    // Only these two error codes show the message and dismiss. Other errors leave
                    // the sheet open with the fetching view hidden and the buttons disabled.
                    ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                    if (errorResponse != null && errorResponse.getError() != null
                            && ("not_enough_inventory".equals(errorResponse.getError().getCode())
                            || "no_shipping_state".equals(errorResponse.getError().getCode()))) {
                        CoreApplication.showErrorMessage(getActivity(), errorResponse.getError().getMessage());
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Shared by the first load, cache hits and later responses. volume must already be set,
     * because its short name is read. The count before the call becomes previousBottleCount, and
     * the server's count becomes bottleCount.
     */
    public final void updateSubtotalViews(Subtotal subtotal) {
        if (!isAdded()) { // If we're removed, just stop doing stuff here
            return;
        }
        progressBar.animate().alpha(0);
        previousBottleCount = bottleCount;
        bottleCount = subtotal.bottleCount;

        String pricePerBottleFormatted = com.soltator.views.TextUtils.avgPriceFormatter(subtotal.pricePerBottle, subtotal.currency, MainApplication.locale);
        // The text is the formatted price per bottle, a slash, and the volume's short name.
        pricePerBottleText.setText(String.format("%s / %s", pricePerBottleFormatted, volume.getShort_name()));

        // The per-liter price is appended only for countryCode "de" and only when it is present
        // and positive.
        if ("de".equals(countryCode)) {
            Float pricePerLiter = subtotal.pricePerLiter;
            if (pricePerLiter != null && pricePerLiter > 0) {
                pricePerBottleText.append(" ");
                String pricePerLiterFormatted =
                        com.soltator.views.TextUtils.avgPriceFormatter(subtotal.pricePerLiter, subtotal.currency, MainApplication.locale);
                pricePerBottleText.append(getString(R.string.price_x_per_liter, pricePerLiterFormatted));
            }
        }
        // The plural form and the number come from the subtotal's count, not from any count
        // requested locally.
        String bottles = getResources().getQuantityString(R.plurals.num_bottles, subtotal.bottleCount, subtotal.bottleCount);
        numBottlesText.setText(bottles);

        // Each update clears any inline inventory error. The promo message reuses the divider and
        // minimumOrderText.
        errorMessageText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(subtotal.promoMessage)) {
            divider.setVisibility(View.VISIBLE);
            minimumOrderText.setVisibility(View.VISIBLE);
            minimumOrderText.setText(subtotal.promoMessage);
        } else {
            divider.setVisibility(View.GONE);
            minimumOrderText.setVisibility(View.GONE);
        }
        String currency = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(subtotal.subtotalAmount, subtotal.currency, MainApplication.locale);
        subTotalAmountText.setText(getString(R.string.total_price, currency));

        // Disable minus button at or below the minimum or on 1 bottle.
        if (bottleCount <= subtotal.minimumBottleCount) {
            minusButton.setEnabled(false);
            minusButton.setAlpha(.5f);
        } else {
            if (bottleCount > 1) {
                minusButton.setEnabled(true);
                minusButton.setAlpha(1f);
            } else {
                minusButton.setEnabled(false);
                minusButton.setAlpha(.5f);
            }
        }
        // Restores the full alpha that changeQuantity dims to 0.2 while a request is pending.
        minimumOrderText.animate().alpha(1);

        // For any volume id above 1 the runnable is posted to the bubble's message queue instead
        // of running inline. Otherwise the bubble is hidden.
        if (volume.getId() > 1) {
            bottleWarningBubble.post(new QuantityPickerShowRunnable(this));
        } else {
            bottleWarningBubble.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the pending request, then moves the count by changeBy times increment. For example,
     * count 12 with increment 6 and changeBy -1 gives 6. No bounds are checked here, so the
     * callers' button states limit the range.
     */
    public final void changeQuantity(int changeBy) {
        if (subtotalCall != null) {
            subtotalCall.cancel();
        }
        previousBottleCount = bottleCount;
        bottleCount += (changeBy * increment);

        // On a cache hit the views update at once. updateSubtotalViews then records the new count
        // as previousBottleCount, because bottleCount already moved.
        if (priceCache.get(bottleCount) != null) {
            updateSubtotalViews(priceCache.get(bottleCount));
        } else {
            // The label shows the requested count before the server confirms it. checkoutPrice
            // must be non-null, since its id is read.
            String bottles = getResources().getQuantityString(R.plurals.num_bottles, bottleCount, bottleCount);
            numBottlesText.setText(bottles);
            subtotalCall = ApiClient.getInstance().getService().subtotal(checkoutPrice.id, bottleCount, getPreferredBottleCount(), countryCode, stateCode);
            subtotalCall.enqueue(this);
            // The progress bar appears and the minimum-order text is dimmed until
            // updateSubtotalViews restores both.
            progressBar.animate().alpha(1);
            minimumOrderText.animate().alpha(.2f);
        }
    }

    /**
     * Handles failures of the quantity requests this fragment enqueued itself.
     */
    @Override
    public void onFailure(Call<Subtotal> call, Throwable t) {
        if (!isAdded()) {
            // if the error arrives after the fragment is dismissed, skip it
            return;
        }
        if (call.isCanceled()) {
            // a newer request replaced this one and is still pending
            return;
        }

        // Rolls the count back, for example from an attempted 18 back to 12, so the next step
        // starts from the last priced count.
        progressBar.animate().alpha(0);
        if (previousBottleCount != null) {
            bottleCount = previousBottleCount;
        }
    }

    @Override
    public void onResponse(Call<Subtotal> call, Response<Subtotal> response) {
        if (!isAdded()) {
            // if the response arrives after the fragment is dismissed, skip it
            return;
        }

        // Caches the reply under the server's count and clears previousBottleCount, so a later
        // failure does not roll back past a confirmed count.
        if (response.isSuccessful()) {
            Subtotal subtotal = response.body();
            priceCache.put(subtotal.bottleCount, subtotal);
            updateSubtotalViews(subtotal);
            previousBottleCount = null;
        } else if (response.code() == 400) {
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            String error = null;
            if (errorResponse != null && errorResponse.getError() != null) {
                error = errorResponse.getError().getMessage();
            } else {
                error = getString(R.string.error);
            }

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("quoteErrorDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // An inventory shortage is shown inline and caps maxAvailableCount at the count before
            // the failing change. For example, at 12, trying 18 caps it at 12 and rolls back to
            // 12.
            if (errorResponse != null && errorResponse.getError() != null
                    && "not_enough_inventory".equals(errorResponse.getError().getCode())) { // Display the quantity picker error to the user
                maxAvailableCount = previousBottleCount;
                errorMessage = error;

                divider.setVisibility(View.VISIBLE);
                errorMessageText.setText(errorMessage);
                errorMessageText.setVisibility(View.VISIBLE);
            } else { // Display a general error message dialog
                // Any other 400 error replaces a previous "quoteErrorDialog" with a new dialog.
                NotificationDialogFragment newFragment =
                        NotificationDialogFragment.newInstance(getString(R.string.error), error, 1);
                newFragment.show(ft, "quoteErrorDialog");
            }

            progressBar.animate().alpha(0);
            if (previousBottleCount != null) {
                bottleCount = previousBottleCount;
            }
        } else if (response.code() == 404) {
            // Error from the API we need to parse
            ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
            String error = errorResponse != null && errorResponse.getError() != null
                    ? errorResponse.getError().getMessage()
                    : getString(R.string.error);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("quoteErrorDialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            NotificationDialogFragment newFragment =
                    NotificationDialogFragment.newInstance(getString(R.string.error), error, 2);
            newFragment.show(ft, "quoteErrorDialog");
            progressBar.animate().alpha(0);
            if (previousBottleCount != null) {
                bottleCount = previousBottleCount;
            }

        }

        // Runs after every branch, so a rollback also shows the restored count. A status code
        // other than 400 or 404 reaches only this label update.
        String bottles = getResources().getQuantityString(R.plurals.num_bottles, bottleCount, bottleCount);
        numBottlesText.setText(bottles);
    }


    /**
     * Serializable set of everything addToCart needs to post a cart item. fromScreen, campaign and
     * zipCode stay mutable, and zipCode is assigned only after construction.
     */
    public static class AddToCartArgs implements Serializable {
        public final long vintageId;
        public final String imageUrl;
        public final CheckoutPriceBackend checkoutPrice;
        public final int bottleCount;
        public final String source;
        public String fromScreen;
        public String campaign;
        public final String referrer;
        public final Long merchantId;
        public String zipCode;

        public AddToCartArgs(CartBackend cartBackend, long vintageId, String imageUrl, CheckoutPriceBackend checkoutPrice, int bottleCount, String source, String fromScreen, String campaign, String referrer, Long merchantId) {
            this.vintageId = vintageId;
            this.imageUrl = imageUrl;
            this.checkoutPrice = checkoutPrice;
            this.bottleCount = bottleCount;
            this.source = source;
            this.fromScreen = fromScreen;
            this.campaign = campaign;
            this.referrer = referrer;
            this.merchantId = merchantId;
        }
    }

    /**
     * Refreshes the cart first when the activity is a BaseCartActivity whose simple class name is
     * not "UpsellingActivity". It then starts the intent for result with request code 1008 and a
     * slide-up transition. Exceptions during the launch are caught, so the dismissal below still
     * runs.
     */
    public static void launchActivityAndDismiss(final Intent intent, final Activity activity,
                                                final DialogFragment dialogFragment,
                                                final boolean offerMerchant) {
        try {
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof BaseCartActivity &&
                    !"UpsellingActivity".equals(activity.getClass().getSimpleName())) {
                    ((BaseCartActivity) activity).refreshCart();
                }
                // Puts the offer-merchant flag on the intent before it starts.
                intent.putExtra("ARG_OFFER_MERCHANT", offerMerchant);
                activity.startActivityForResult(intent, 1008);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } catch (Exception e) {
        }

        // Runs even when the activity was finishing or the launch threw. It closes the dialog if
        // there is one, otherwise finishes the activity, and does nothing when both are null.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
