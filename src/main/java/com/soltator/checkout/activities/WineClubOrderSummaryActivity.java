/*
 * Runs a wine club subscription sign-up screen on top of the shared order summary base.
 * initArguments reads the club id, creates the Stripe client and starts WineClubDataRunnable on a
 * background executor. selectPriceTier sets selectedOption and the adapter's price fields. The
 * screen offers Google Pay when GooglePayHelper reports it available, except in Brazil. A card or
 * prefilled card method confirms a Stripe setup intent against wineClubPayment.clientSecret.
 * Results come back through onActivityResult and are handed to UI-thread runnables, and
 * onOrderPlaced opens the success screen.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvent;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.analytics.AnalyticsProperty;
import app.quadalio.api.ApiClient;
import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.helpers.GooglePayHelper;
import app.quadalio.checkout.review.OrderReviewTask;
import app.checkout.listeners.GooglePayPurchaseRunnable;
import app.checkout.listeners.SetupErrorRunnable;
import app.checkout.listeners.SetupIntentResultRunnable;
import app.checkout.listeners.SupportMenuClickListener;
import app.checkout.listeners.WineClubDataRunnable;
import app.checkout.listeners.WineClubDeliveryCallback;
import app.quadalio.checkout.payment.GooglePayItem;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.enums.ClubEvent;
import app.quadalio.market.Market;
import app.quadalio.events.EventTracker;

import com.google.android.gms.wallet.PaymentData;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Address;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.checkout.R;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubOptions;
import com.soltator.jsonModels.WineClubPayment;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.PaymentMethod;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WineClubOrderSummaryActivity extends OrderSummaryBaseActivity {
    public static final String TAG = WineClubOrderSummaryActivity.class.getSimpleName();
    /**
     * Taken from the "wine club id" extra; stays 0 when the activity was opened with intent data
     * but no such extra.
     */
    public long wineClubId;
    public Group priceGroup;
    public SpannableTextView maxPriceText;
    public RecyclerView faqRecycler;
    public WineClub wineClub;
    /**
     * Null until selectPriceTier runs; refreshDeliveryView does nothing while it is null, and
     * selectPaymentMethod, onOrderPlaced and onPaymentCompleted read its price without a check.
     */
    public WineClubOptions selectedOption;
    public Stripe stripe;
    /**
     * Its clientSecret is what every setup intent confirmation is bound to; without it the card
     * path shows an error and closes the screen.
     */
    public WineClubPayment wineClubPayment;
    /**
     * Set only from a successful card entry result, and when present it takes precedence over any
     * prefilled payment method in selectPaymentMethod.
     */
    public PaymentMethodCreateParams.Card cardParams;
    /**
     * Non-null only after the Google Pay availability check succeeded; refreshOrderSummary reports
     * that as "Google Pay enabled".
     */
    public GooglePayItem googlePayItem;

    @Override
    public synchronized void onPaymentSelected(PaymentOptionState state, boolean hasDeliveryAddress) {
        // check if prefill methodtype exists and only proceed with wineclub signup if this is CARD
        if (addressFormat != null && addressFormat.prefill.billing != null && addressFormat.prefill.billing.customer != null) {
            PaymentMethod paymentMethodType = addressFormat.prefill.billing.customer.stripePaymentMethodType;

            if (paymentMethodType != null) {
                if (!PaymentMethod.CARD.equals(paymentMethodType)) {
                    // all payment methods that are not CARD are disabled
                    hasDeliveryAddress = false;
                }
            }
        }

        super.onPaymentSelected(state, hasDeliveryAddress);

        if (hasDeliveryAddress) {
            // Reached only when the flag survived the override above, so the subscription label
            // never appears for a non-card prefill.
            continueButton.setText(R.string.activate_subscription);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wine_club_order_summary;
    }

    @Override
    public String getCountryCode() {
        return ApiClient.getCountryCode();
    }

    @Override
    public void selectPaymentMethod(PaymentOptionState state) {
        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{ "Club ID", wineClubId, "Type", "Price and payment", "Payment method", "Card", "Action", "Subscribe"});

        showLoading();

        if(cardParams != null) {
            // The subscription has only the tier price: no shipping, tax or label, the same values
            // selectPriceTier writes into the adapter.
            state.setPrices(selectedOption.price, null, "", null);

            AddressFormat addressFormat = this.addressFormat;
            // Each Stripe address and billing field is read from the form's fieldValues under the
            // key AddressHelper maps for that address field in the current format.
            CheckoutFormState intentData = this.addressIntentData;

            // get address info from fields
            Address.Builder addressBuilder = new Address.Builder()
                    .setState(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.STATE)))
                    .setCity(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.CITY)))
                    .setCountry(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.COUNTRY_CODE)))
                    .setPostalCode(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.POSTAL_CODE)))
                    .setLine1(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.STREET)))
                    .setLine2(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.STREET2)));

            // Prep billing details
            com.stripe.android.model.PaymentMethod.BillingDetails billingDetails = new com.stripe.android.model.PaymentMethod.BillingDetails.Builder()
                    .setAddress(addressBuilder.build())
                    .setEmail(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.EMAIL_ADDRESS)))
                    .setName(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.NAME)))
                    .setPhone(intentData.fieldValues.get(AddressHelper.getFieldKey(addressFormat, AddressMappingField.PHONE_NUMBER)))
                    .build();

            // Prep card payment method
            PaymentMethodCreateParams params = PaymentMethodCreateParams.create(cardParams, billingDetails);

            // get setup params
            if(wineClubPayment != null) {
                // Builds a new card payment method from the entered card and billing details, then
                // confirms it with the club's client secret. Stripe reports the outcome through
                // onActivityResult, where stripe.onSetupResult hands it on.
                ConfirmSetupIntentParams setupParams = ConfirmSetupIntentParams.create(params,
                        wineClubPayment.clientSecret);
                stripe.confirmSetupIntent(this, setupParams);
            } else {
                // Error... no wineClubPayment
                CoreApplication.showToast(R.string.error);
                // Without a client secret no setup intent can be confirmed, so the sign-up is
                // abandoned.
                supportFinishAfterTransition();
            }
        }
        else if(PaymentMethod.CARD.equals(addressFormat.prefill.billing.customer.stripePaymentMethodType)){
            // get setup params
            if(wineClubPayment != null) {
                // Reuses the customer's stored Stripe payment method id instead of new card
                // details. No billing details are sent on this route.
                ConfirmSetupIntentParams setupParams = ConfirmSetupIntentParams.create(addressFormat.prefill.billing.customer.stripePaymentMethodId,
                        wineClubPayment.clientSecret);
                stripe.confirmSetupIntent(this, setupParams);
            }
        }else{
            // Neither entered card details nor a prefilled card method exist, so no setup intent
            // is started.
            Log.w(TAG, "stripePaymentMethodType is not of type CARD - ignoring...");
        }
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        if (getIntent() != null && (getIntent().hasExtra("wine club id") || getIntent().getData() != null)) {
            if (getIntent().hasExtra("wine club id")) {
                wineClubId = getIntent().getLongExtra("wine club id", 0);
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // The Stripe client must exist before selectPaymentMethod or onActivityResult run,
            // since both call it without a null check.
            stripe = new Stripe(CoreApplication.instance, CoreApplication.instance.getString(R.string.STRIPE_PUBLISHABLE_KEY));
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0.0f);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.wine_club_join);
            }
            ViewUtils.setActionBarTypeface(this, toolbar);

            priceGroup = findViewById(R.id.price_payment_group);
            maxPriceText = findViewById(R.id.maximum_price_average);

            faqRecycler = findViewById(R.id.wine_club_faq_recycler_view);

            // INVISIBLE hides the total fields but keeps their layout space.
            findViewById(R.id.lbl_order_total).setVisibility(View.INVISIBLE);
            findViewById(R.id.order_total).setVisibility(View.INVISIBLE);

            // The single-thread executor is created per call. shutdown lets the queued data task
            // finish, after which the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new WineClubDataRunnable(this));
            executor.shutdown();
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public synchronized void refreshDeliveryView() {
        if (wineClub != null && selectedOption != null && paymentFlowActive) {
            // Uses the selected tier's currency and the club id in place of cart data.
            OrderReviewTask reviewTask = new OrderReviewTask(this, ApiClient.getCountryCode(), selectedOption.currencyCode.getCurrencyCode(), null, wineClubId, addressFormat, deliveryPaymentContainer, addressIntentData, "Review order");
            binding = reviewTask;
            reviewTask.start(true);
        }
    }

    @Override
    public void onPaymentFailed() {
        // Sends the user to the main activity by class name with a "show_tab" extra, then closes
        // this screen.
        Intent intent = new Intent();
        intent.setClassName(this, "com.soltator.activities.MainActivity");
        intent.putExtra("show_tab", 4);
        startActivity(intent);
        supportFinishAfterTransition();
    }

    @Override
    public void continueToPayment() {
        // The delivery callback runs only after the legal consent in the footer has been
        // validated.
        CheckoutUtils.validateLegalConsent(footerContainer, new WineClubDeliveryCallback(this));
    }

    @Override
    public void resetPaymentState() {
    }

    @Override
    public synchronized void refreshOrderSummary() {
        super.refreshOrderSummary();

        refreshDeliveryView();

        String prefillType = "None";
        if (AddressHelper.isPrefilled(addressFormat) && addressIntentData.customer != null) {
            if(PaymentMethod.CARD.equals(addressIntentData.customer.stripePaymentMethodType)){
                prefillType = "Full";
            }else{
                prefillType = "Partial-Shipping";
            }
        }

        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{ "Club ID", wineClubId, "Type", "Price and payment", "Google Pay enabled", googlePayItem != null, "Prefill", prefillType});
    }

    @Override
    public CartBackend getCart2() {
        return null;
    }

    @Override
    public void setupPaymentMethods() {
        // The summary presenter goes in first, so a Google Pay item added later at index 0 appears
        // above it.
        paymentMethodsAdapter.items.add(summaryPresenter);

        String countryCode = ApiClient.getCountryCode();
        // market stays null when the country code is unknown, and null is not BRAZIL, so the
        // availability check still runs.
        Market market = null;
        try {
            market = Market.fromCode(countryCode);
        } catch (Exception e) {
            // no known market for this country code
        }

        // Google Pay is not offered in Brazil
        if (!Market.BRAZIL.equals(market)) {
            GooglePayHelper.getInstance().checkAvailability(this, new GooglePayHelper.GooglePayCallback() {
                @Override
                public void onSuccess() {
                    googlePayItem = new GooglePayItem();
                    // Index 0 here matches the notifyItemInserted position below.
                    paymentMethodsAdapter.items.add(0, googlePayItem);

                    paymentMethodsAdapter.notifyItemInserted(0);

                    refreshOrderSummary();
                }

                @Override
                public void onFailure() {
                    refreshOrderSummary();
                }
            });
        }

        // The summary refreshes right away and again when the availability check answers, so the
        // tracking event in refreshOrderSummary can be logged more than once.
        refreshOrderSummary();
    }

    @Override
    public void onDeliveryPaymentChanged() {

    }

    @Override
    public void onOrderPlaced(String message) {
        // The selected adapter option supplies the payment title for tracking, so an option must
        // be selected when the order is placed.
        PaymentOptionState paymentState = paymentMethodsAdapter.getSelectedOption();

        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_SHOW, new Serializable[]{ "Club ID", wineClubId, "Payment", getString(paymentState.titleResId), "Price", selectedOption.price, "Type", "Success subscription"});
        Intent subscriptionsuccessIntent = new Intent(this, WineClubSubscriptionSuccessActivity.class);
        // The success screen receives the same club id under the same extra key.
        subscriptionsuccessIntent.putExtra("wine club id", wineClubId);
        startActivity(subscriptionsuccessIntent);

        supportFinishAfterTransition();
        // The tier is reported by its price.
        CoreApplication.instance.trackAnalyticsEvent(AnalyticsEvent.WINE_CLUB_SIGN_UP, new AnalyticsProperty("Club ID", String.valueOf(wineClubId), true, true),
                new AnalyticsProperty("Club Tier", String.valueOf(selectedOption.price), true, true));
    }

    @Override
    public void onCheckoutComplete() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // card entry results
        if ((requestCode == 1003 || requestCode == 1004) && resultCode == RESULT_OK && data != null && data.hasExtra("card")) {
            cardParams = data.getParcelableExtra("card");
        } else if (requestCode == 4456) {
            // Google Pay result
            try {
                PaymentData paymentData = b.i.a.e.f.l.p.b_2.m(data, "com.google.android.gms.wallet.PaymentData", PaymentData.CREATOR);
                // The Google Pay JSON is turned both into Stripe create params and into a parsed
                // GooglePaymentMethod.
                JSONObject payDetails = new JSONObject(paymentData.g);
                PaymentMethodCreateParams params = PaymentMethodCreateParams.createFromGooglePay(payDetails);
                GooglePaymentMethod googlePay = ApiClient.jsonParser.fromJson(payDetails.toString(), GooglePaymentMethod.class);
                GooglePayItem gpay = new GooglePayItem();
                // A fresh purchase order with empty shipping and payment address maps is prepared
                // before the purchase runnable runs on its own executor.
                purchaseOrder = new PurchaseOrderBody();
                purchaseOrder.shipping.fullAddress = new HashMap<>();
                purchaseOrder.payment.fullAddress = new HashMap<>();

                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new GooglePayPurchaseRunnable(this, gpay, googlePay, params));
                executor.shutdown();
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                // Any failure while reading the Google Pay result removes the loading state set in
                // onPaymentCompleted.
                hideLoading();
            }

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Passes setup intent results to the callback
        stripe.onSetupResult(requestCode, data, new WineClubOrderSummaryHolder(this) {
            @Override
            public void onSuccess(SetupIntentResult o) {
                // Inside this callback, this is the holder, whose activity field gives the
                // runnable access to the screen. Both outcomes are moved onto the UI thread.
                runOnUiThread(new SetupIntentResultRunnable(this, o));
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new SetupErrorRunnable(this, e));
            }
        });
    }

    @Override
    public void onPurchaseOrderBody(PurchaseOrderBody purchaseOrderBody) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Leaving the sign-up by back press is recorded as an abandoned club sign-up.
        EventTracker.getInstance().track(ClubEvent.CLUB_ABANDONED);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support, menu);
        menu.findItem(R.id.action_support).setOnMenuItemClickListener(new SupportMenuClickListener(this));
        return true;
    }

    /**
     * position indexes wineClub.options, so the club data must already be loaded.
     */
    public final void selectPriceTier(int position) {
        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{ "Club ID", wineClubId, "Type", "Price and payment", "Action", "Price tier"});

        selectedOption = wineClub.options.get(position);

        // Shows the tier's average price, formatted with its currency and the app locale.
        maxPriceText.setText(getString(R.string.wine_club_maximum_average, TextUtils.avgPriceFormatter(selectedOption.averagePrice, selectedOption.currencyCode, MainApplication.locale )));

        // reset the adapter's price info to the selected tier
        paymentMethodsAdapter.price = selectedOption.price;
        paymentMethodsAdapter.shippingPrice = null;
        paymentMethodsAdapter.priceLabel = "";
        paymentMethodsAdapter.taxPrice = null;
    }

    @Override
    public void onPaymentCompleted() {
        showLoading();

        CoreApplication.instance.trackEvent(TrackingEvent.WINE_CLUB_SIGNUP_ACTION, new Serializable[]{ "Club ID", wineClubId, "Type", "Price and payment", "Payment method", "Google Pay", "Action", "Subscribe"});

        try {
            GooglePayHelper.requestPayment(this, GooglePayHelper.createPaymentDataRequest(selectedOption.price, selectedOption.currencyCode, "Example Merchant", getString(R.string.STRIPE_PUBLISHABLE_KEY)));
        } catch (JSONException e) {
            // A request that fails to build is only logged, and no payment sheet opens.
            Log.e(TAG, "JSONException", e);
        }
    }

    /** The setup intent's answer, for this screen. */
    public abstract static class WineClubOrderSummaryHolder implements ApiResultCallback<SetupIntentResult> {
        public final WineClubOrderSummaryActivity activity;

        public WineClubOrderSummaryHolder(WineClubOrderSummaryActivity activity) {
            this.activity = activity;
        }
    }
}
