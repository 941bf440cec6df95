/*
 * Collects a shipping address for a cart. onCreate reads the cart, any saved form state and an
 * optional JSON prefill from the intent. init then chains three requests: valid shipping locations
 * for the merchant and country, then the user's prefill, then the address format, which goes to
 * ShowAddressFormatCallback. Each step still runs when the one before it fails, and choosing a
 * different country in the form reruns the chain. Confirmation results lead to checkWineClubs or
 * validateAndContinue, which may update the cart through AddressFormatCallback before
 * proceedToBilling. returnResult hands the form state, purchase order and card back to the caller.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.cart.CartManager;
import app.quadalio.api.ApiClient;
import app.quadalio.checkout.listeners.ContinueViewClickListener;
import app.quadalio.checkout.listeners.ShowAddressFormatCallback;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.checkout.payment.CardFactory;
import app.support.CommonHelpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Country;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.ValidShippingLocations;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class DeliveryAddressActivity extends BaseActivity implements AddDeliveryInstructionsDialogFragment.OnDeliveryInstructionsListener {

    /**
     * Tag for the log entry written when the wine club request fails.
     */
    public static final String TAG = DeliveryAddressActivity.class.getSimpleName();
    /**
     * purchaseOrder and card are set only from a request 1004 result. returnResult puts them into
     * every result intent, null or not.
     */
    public PurchaseOrderBody purchaseOrder;
    public String countryCode;
    /**
     * The country the form, prefill and format requests use. It starts from the cart's shipping
     * country when there is a cart, and otherwise from the intent's countryCode.
     */
    public String country;
    public String previousCountry;
    public View loadingContainer;
    public LinearLayout shippingContainer;
    /**
     * Not assigned in this file. checkWineClubs, validateAndContinue, proceedToBilling and
     * collectAddressData all dereference it, so it must be set before they run.
     */
    public AddressHelper addressForm;
    public View continueContainer;
    /**
     * After onCreate gets past the extras check this is never null, because a fresh
     * CheckoutFormState is used when none was passed in.
     */
    public CheckoutFormState addressData;
    public PaymentMethodCreateParams.Card card;
    /**
     * Prefill for the current country only; it is dropped when the user picks another country.
     */
    public Map<String, String> prefillMap;
    public TextInputLayoutWithEditText deliveryInstructionsField;
    /**
     * Boxed so that null marks a flow with no wine club, which selects validateAndContinue over
     * checkWineClubs.
     */
    public Long wineClubId;
    public CartBackend cart;
    public NestedScrollView scrollView;
    public View legalBlurb;
    public TextView continueView;
    public boolean locationPrefill;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no cart or country to work with, so the screen closes before any
        // view is looked up.
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        this.countryCode = extras.getString("countryCode");
        if (extras.containsKey("wine club id")) {
            wineClubId = extras.getLong("wine club id");
        }
        if (extras.containsKey("ARG_SHOPPING_CART_ID")) {
            // cart stays null when the key is absent. init then skips the shipping locations
            // request, because it needs the cart's merchant id.
            cart = CartManager.getCart(extras.getLong("ARG_SHOPPING_CART_ID", 0));
        }
        if (extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
            this.addressData = (CheckoutFormState) extras.getSerializable("ARG_ADDRESS_INTENT_DATA");
        } else {
            this.addressData = new CheckoutFormState();
        }
        // For example, a cart shipping to "de" opened with countryCode "us" shows the form for
        // "de".
        this.country = cart != null ? cart.shipping_country : countryCode;
        previousCountry = this.country;
        if (getIntent() != null && getIntent().hasExtra("ARG_ADDRESS_PREFILL")) {
            try {
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                // If parsing throws, prefillMap keeps whatever had been assigned and
                // locationPrefill stays false.
                prefillMap = new Gson().fromJson(getIntent().getStringExtra("ARG_ADDRESS_PREFILL"), type);
                locationPrefill = getIntent().getBooleanExtra("ARG_ADDRESS_LOCATION_PREFILL", false);
            } catch (Exception ex) {
                // NO OP;
            }
        }

        AddressHelper.initTracking();
        AddressHelper.trackShippingDetailsShown(cart, TrackingEvent.CHECKOUT_FLOW_SHOW_SHIPPING_DETAILS_SCREEN);
        legalBlurb = findViewById(R.id.legal_blurp);
        scrollView = findViewById(R.id.nested_scroll_view);
        loadingContainer = findViewById(R.id.loading_container);
        shippingContainer = findViewById(R.id.container_shipping);
        continueContainer = findViewById(R.id.continue_container);
        deliveryInstructionsField = findViewById(R.id.delivery_instructions);
        // The legal text is made visible only when the API's current country is the US; otherwise
        // it keeps the layout's visibility.
        if (Country.US.countryCode.equals(ApiClient.getCurrentCountryCode())) {
            legalBlurb.setVisibility(View.VISIBLE);
        }
        // The field holds the saved instructions but starts hidden and can't be typed into; its
        // text changes through the option result or the instructions dialog.
        deliveryInstructionsField.getEditText().setText(addressData.instructions);
        deliveryInstructionsField.getEditText().setKeyListener(null);
        deliveryInstructionsField.setVisibility(View.GONE);
        continueView = findViewById(R.id.continue_view);
        continueView.setOnClickListener(new ContinueViewClickListener(DeliveryAddressActivity.this));
        // The address search opens for this screen's country; the form it opens in its place answers the caller.
        findViewById(R.id.address_search).setOnClickListener(v -> {
            // All of this screen's extras are copied, so the finder gets the same cart id and
            // flags. FLAG_ACTIVITY_FORWARD_RESULT passes the finder's result on to this screen's
            // caller, which is why this screen finishes right away.
            startActivity(new Intent(this, AddressFinderActivity.class).putExtras(getIntent()).putExtra("countryCode", country)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
        });
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            AddressHelper.trackAddressScreenExit("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
            // Sets the result without finishing, then finishes here, so the caller still gets the
            // current state with the close flag false.
            returnResult(false);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (addressForm != null) {
            // The selected value is checked only when the form's handler returns true and data
            // came back.
            if (addressForm.handleActivityResult(requestCode, resultCode, data) && data != null) {
                String key = data.getStringExtra("ARG_FIELD_KEY");
                String selectedValue = data.getStringExtra("ARG_SELECTED_KEY");
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(selectedValue)) {
                    // Only a real change of country, compared ignoring case, reloads: "US" to "us"
                    // does nothing. The old country's prefill is cleared first so it isn't applied
                    // to the new form.
                    if ("country".equals(key) && !country.equalsIgnoreCase(selectedValue)) {
                        prefillMap = null;
                        locationPrefill = false;
                        this.country = selectedValue;
                        init();
                    }
                }
            }
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("ARG_SELECTED_OPTION")) {
                OptionBackend option = (OptionBackend) data.getSerializableExtra("ARG_SELECTED_OPTION");
                if (option != null) {
                    // Only the option's name is copied into the instructions field.
                    deliveryInstructionsField.getEditText().setText(option.name);
                }
            }
        }
        // A wine club flow checks clubs first; otherwise the cart check runs with "Address
        // Confirmation" as the tracking source.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (wineClubId != null) {
                checkWineClubs();
            } else {
                validateAndContinue("Address Confirmation");
            }
        }
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
                // The later screen's form state, order and card replace the current ones, and
                // returnResult(true) passes them back and closes. Without that data, the existing
                // values are returned.
                this.addressData = (CheckoutFormState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
                this.purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
                this.card = (PaymentMethodCreateParams.Card) data.getParcelableExtra("card");
            }
            returnResult(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        AddressHelper.trackAddressScreenExit("Shipping info", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
        returnResult(false);
        super.onBackPressed();
    }

    /**
     * Resets the screen before reloading: it shows the loader, hides the continue area and
     * instructions, and empties the form container, so a country change starts clean.
     */
    public final void init() {
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.continueContainer.setVisibility(View.GONE);
        deliveryInstructionsField.setVisibility(View.GONE);
        deliveryInstructionsField.setOnClickListener(null);
        shippingContainer.removeAllViews();
        if (cart != null) {
            ApiClient.getInstance().getService().getValidShippingLocations(cart.merchant_id, country).enqueue(
                    new Callback<ValidShippingLocations>() {
                        @Override
                        public void onFailure(Call<ValidShippingLocations> apiCall, Throwable e) {
                            loadingContainer.setVisibility(View.GONE);
                            CheckoutUtils.showSnackbarMessage(DeliveryAddressActivity.this, "Failure! ... in getValidShippingLocations onFailure");
                            // Even when the request fails, the chain goes on with no locations, so
                            // the form is still built.
                            loadUserPrefill(null);
                        }

                        @Override
                        public void onResponse(Call<ValidShippingLocations> apiCall, Response<ValidShippingLocations> apiResponse) {
                            loadingContainer.setVisibility(View.GONE);
                            // A non-2xx reply is treated the same as no locations.
                            ValidShippingLocations validShippingLocations = apiResponse.isSuccessful() ? apiResponse.body() : null;
                            loadUserPrefill(validShippingLocations);
                        }
                    }
            );
        } else {
            loadUserPrefill(null);
        }
    }

    /**
     * The loader is shown again because the earlier callbacks hide it. The format is fetched for
     * the activity's country as it is when this is called.
     */
    public static void showAddressFormat(DeliveryAddressActivity activity, Prefill prefill, ValidShippingLocations validShippingLocations) {
        activity.loadingContainer.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getService().getAddressFormat(activity.country).enqueue(
                new ShowAddressFormatCallback(activity, prefill, validShippingLocations)
        );
    }

    /**
     * A failed or non-2xx prefill request passes a null prefill on, so the address format is still
     * requested either way.
     */
    public final void loadUserPrefill(final ValidShippingLocations validShippingLocations) {
        ApiClient.getInstance().getService().getUserPrefill(country).enqueue(
                new Callback<Prefill>() {
                    @Override
                    public void onFailure(Call<Prefill> prefillApiCall, Throwable e) {
                        loadingContainer.setVisibility(View.GONE);
                        showAddressFormat(DeliveryAddressActivity.this, null, validShippingLocations);
                    }

                    @Override
                    public void onResponse(Call<Prefill> prefillApiCall, Response<Prefill> apiResponse) {
                        loadingContainer.setVisibility(View.GONE);
                        Prefill prefill = apiResponse.isSuccessful() ? apiResponse.body() : null;
                        showAddressFormat(DeliveryAddressActivity.this, prefill, validShippingLocations);
                    }
                }
        );
    }

    public final void checkWineClubs() {
        // State and country come from the form, not from this.country, so the club lookup uses
        // what the user has entered.
        final String state = this.addressForm.getFormValue("state");
        final String country = this.addressForm.getFormValue("country");
        ApiClient.getInstance().getService().getWineClubs(country, state).enqueue(new Callback<List<WineClub>>() {
            @Override
            public void onFailure(Call<List<WineClub>> call, Throwable t) {
                // Logged and shown to the user. The loader isn't involved, because this method never shows it.
                Log.e(TAG, "onFailure", t);
                CheckoutUtils.showSnackbarMessage(DeliveryAddressActivity.this, getString(R.string.no_internet_connection));
            }

            @Override
            public void onResponse(Call<List<WineClub>> call, Response<List<WineClub>> response) {
                if (response.isSuccessful()) {
                    List<WineClub> clubs = response.body();
                    if(clubs != null && !clubs.isEmpty()) {
                        // A non-empty club list with the subscribed preference set needs a valid
                        // form before billing; an invalid form closes the screen and returns the
                        // state. Without the preference it goes straight to billing.
                        boolean isSubscribed = CoreApplication.sharedInstance.getPreferences().getBoolean("WINE_CLUB_SUBSCRIBED", false);
                        if(isSubscribed) {
                            collectAddressData();
                            // formValid is recomputed only when formValues is set; otherwise the
                            // value already in addressData decides.
                            if (addressData.formValid) {
                                proceedToBilling("Shipping info");
                            } else {
                                returnResult(true);
                            }
                        } else {
                            proceedToBilling("Shipping info");
                        }
                    } else {
                        // An empty club list marks the state field whenever the form has a state
                        // value, even an empty one, because only null is checked; otherwise it
                        // marks the country.
                        if (addressForm.getFormValue("state") != null) {
                            addressForm.setFieldError("state", getString(R.string.error_state));
                        } else {
                            addressForm.setFieldError("country", getString(R.string.error_country));
                        }
                    }
                }
            }
        });
    }

    public final void validateAndContinue(final String source) {
        final String state = this.addressForm.getFormValue("state");
        final String zip = this.addressForm.getFormValue("zip");
        final String country = this.addressForm.getFormValue("country");

        // The cart needs updating only when state, zip or country is non-empty on both the form
        // and the cart and the two differ. For example, form zip "10001" against cart zip "10002"
        // triggers an update, while an empty form zip never does.
        if (cart != null
                && ((!TextUtils.isEmpty(state) && !TextUtils.isEmpty(this.cart.shipping_state) && !state.equals(this.cart.shipping_state))
                || (!TextUtils.isEmpty(zip) && !TextUtils.isEmpty(this.cart.shipping_zip) && !zip.equals(this.cart.shipping_zip))
                || (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(this.cart.shipping_country) && !country.equals(this.cart.shipping_country)))) {
            if (CheckoutUtils.isNetworkAvailable()) {
                loadingContainer.setVisibility(View.VISIBLE);
                // The format is fetched for this.country while the comparison above used the
                // form's country. AddressFormatCallback then updates the cart, and its reply
                // handler moves on to billing.
                CartManager.fetchAddressFormat(this, this.country, new AddressFormatCallback(this, state, zip, source));
            } else {
                CheckoutUtils.showSnackbarMessage(this, getString(R.string.no_internet_connection));
            }
        } else {
            proceedToBilling(source);
        }
    }

    public final void proceedToBilling(String source) {
        // The form is read first so that the state, zip and instructions sent on are current.
        collectAddressData();
        AddressHelper.trackNavigation(source, "Billing info", cart);
        AddressFormat addressFormat = addressForm.addressFormat;
        // When the format carries a shipping prefill, its address replaces the one in the form
        // state.
        if (addressData != null && addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null) {
            addressData.address = addressFormat.prefill.shipping.address;
        }
        // Passes the intent's countryCode, not this.country, and a null cart id when there is no
        // cart.
        AddressHelper.openBillingScreen(this, countryCode, getIntent().getStringExtra("CurrencyCode"), (cart != null ? cart.id : null), addressData, "Shipping info", false);
    }

    public final void returnResult(boolean shouldCloseActivity) {
        final Intent intent = new Intent();
        intent.putExtra("PURCHASE_ORDER", this.purchaseOrder);
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", this.addressData);
        intent.putExtra("card", card);
        intent.putExtra("CLOSE ACTIVITY", shouldCloseActivity);
        // The result is set every time, so an earlier result is overwritten; the screen finishes
        // only when asked to.
        setResult(RESULT_OK, intent);
        if (shouldCloseActivity) {
            supportFinishAfterTransition();
        }
    }

    public final void collectAddressData() {
        // previousCountry is brought up to date each time the form is read.
        previousCountry = country;
        addressData.state = addressForm.getSelectedState();
        addressData.zip = addressForm.getSelectedZip();
        addressData.instructions = CommonHelpers.getEditTextValue(deliveryInstructionsField);

        if (formValues != null) {
            // Validity is recomputed only for a wine club flow, or for a card payment option whose
            // Stripe method type is CARD. Any exception during the check, such as a missing part
            // of the prefill chain, leaves formValid unchanged.
            try {
                if (wineClubId != null) {
                    addressData.formValid = AddressHelper.isFormValid(addressForm.addressFormat, formValues, addressData.state);
                } else if (addressData.paymentOption != null && (addressData.paymentOption instanceof CardFactory) && PaymentMethod.CARD.equals(addressForm.addressFormat.prefill.billing.customer.stripePaymentMethodType)) {
                    addressData.formValid = AddressHelper.isFormValid(addressForm.addressFormat, formValues, addressData.state);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * While null, collectAddressData skips the validity check.
     */
    @Nullable
    public Map<String, String> formValues = null;

    @Override
    public void onDeliveryInstructionsAdded(String deliveryInstructions) {
        deliveryInstructionsField.getEditText().setText(deliveryInstructions);
    }
}
