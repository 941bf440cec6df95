/*
 * Runs the order review step of checkout for one shopping cart. initArguments loads the cart by id
 * from CartManager and builds the presenters and adapters that refreshCart later feeds, so it has
 * to run before any refresh. Address edits go through validateAddress, then AddressCartUpdater and
 * CartUpdateResponseHandler, which report back through a ResultCallback. Placing an order goes
 * through validateAndCheckout or submitPurchaseOrder into checkout. checkout either opens an
 * external payment authorisation page, whose return arrives in onNewIntent, or opens the order
 * confirmation. The cart, the last checkout response, the inherited purchase order and the address
 * data are shared by all of these paths.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsProperty;
import app.quadalio.analytics.TrackingEvent;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.AddressLookupTask;
import app.quadalio.cart.AddressValidator;
import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import app.quadalio.util.FeatureToggles;
import app.quadalio.cart.IcePackListener;
import app.quadalio.checkout.adapters.ShippingOptionsAdapter;
import app.quadalio.checkout.listeners.FeedbackCloseListener;
import app.quadalio.checkout.listeners.FeedbackDismissListener;
import app.quadalio.checkout.listeners.FeedbackFeatureListener;
import app.quadalio.checkout.listeners.FeedbackKeyListener;
import app.quadalio.checkout.listeners.GiveFeedbackListener;
import app.quadalio.checkout.listeners.LegalConsentListener;
import app.quadalio.checkout.listeners.PaymentSelectionListener;
import app.quadalio.checkout.payment.DeliveryItem;
import app.quadalio.checkout.payment.FooterItem;
import app.quadalio.checkout.payment.GooglePayItem;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.checkout.payment.TaxNoticeItem;
import app.quadalio.checkout.shipping.ShippingOptionView;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.helpers.GooglePayHelper;
import app.quadalio.checkout.ui.MerchantSectionPresenter;
import app.quadalio.checkout.review.OrderReviewTask;
import app.quadalio.checkout.ui.OrderSummaryPresenter;
import app.quadalio.events.order.PurchaseOrderEvent;
import app.quadalio.market.Market;

import com.google.android.material.snackbar.Snackbar;
import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.PurchaseOrderFull;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.Status;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class OrderSummaryActivity extends OrderSummaryBaseActivity implements CartEventListener, OrderSummaryPresenter.Listener, IcePackListener, AddDeliveryInstructionsDialogFragment.InstructionsListener {

    public static final String TAG = OrderSummaryActivity.class.getSimpleName();
    /**
     * Read from the launch extras. It is used again to reload the cart after screen results and
     * when setting up payment methods.
     */
    public long shoppingCartId;

    /**
     * Replaced by CartManager's stored copy on every refreshCart. refreshCart reads cart.id, so
     * this field must be set before a refresh.
     */
    public CartBackend cart;
    /**
     * While true, back and home show the feedback dialog instead of leaving. showFeedbackDialog
     * clears it.
     */
    public boolean feedbackPending;
    public RecyclerView shippingOptionsRecycler;
    public FancyPriceView orderTotalView;
    /**
     * The last successful checkout response. It survives recreation through onSaveInstanceState
     * and is passed to the payment return handling and to order confirmation.
     */
    public PurchaseOrderFull purchaseOrder2;
    public NestedScrollView scrollView;
    public OrderSummaryPresenter summaryViews;
    public MerchantSectionPresenter merchantSection;
    public ShippingOptionsAdapter shippingOptionsAdapter;
    /**
     * Set once the Google Pay readiness check succeeds, and reported in the analytics events.
     */
    public boolean googlePayEnabled = false;
    public FooterItem footerItem;

    /**
     * Shows a cart update error on the address field and restores the continue button.
     */
    public static void showCartErrorAndReset(OrderSummaryActivity activity, ResultCallback callback, String message) {
        // The message is shown twice: as a snackbar and as the address field's error.
        CheckoutUtils.showSnackbarMessage(activity, message);
        AddressHelper.showAddressError(activity.binding.addressContainer, activity.binding.addressField, message);
        // Scrolls to the delivery and payment section so the address error is in view.
        activity.scrollToPosition(activity.deliveryPaymentContainer.getTop());
        // Rebuilds the continue button label from the selected payment option's lower-cased title
        // and restores its normal click handler.
        activity.continueButton.setText(activity.getString(R.string.continue_with_,
                activity.getString(activity.paymentMethodsAdapter.getSelectedPaymentOption().titleResId).toLowerCase()));
        activity.continueButton.setOnClickListener(activity.continueClickListener);
        // Reports failure to the caller only after the screen has been reset.
        callback.onResult(false);
    }

    @Override public void onPaymentFailed() {
        // Starts a fresh task with the main screen at the bottom and order history on top of it.
        // The clear flags drop this checkout screen from the back stack.
        Intent mainIntent = new Intent();
        mainIntent.setClassName(this, "com.soltator.activities.MainActivity");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent orderHistoryIntent = new Intent();
        orderHistoryIntent.setClassName(this, "com.soltator.marketsection.activities.OrderHistoryActivity");
        startActivities(new Intent[] {mainIntent, orderHistoryIntent});
        supportFinishAfterTransition();
    }

    @Override public void onPaymentCompleted() {
        // Runs the legal consent check again before the order is submitted.
        CheckoutUtils.validateLegalConsent(footerContainer, new LegalConsentListener(this));
    }

    public final void checkout(long shoppingCartId, PurchaseOrderBody purchaseOrder) {
        // Before sending, the order is filled from the screen's address data. The delivery
        // instructions are always copied. A missing shipping email is taken first from the payment
        // address and then from the entered address. A missing shipping address gets the entered
        // full address.
        purchaseOrder.shipping_instructions = addressIntentData.deliveryInstructions;
        if (purchaseOrder.shipping.email == null) {
            if (purchaseOrder.payment.fullAddress != null) {
                purchaseOrder.shipping.email = purchaseOrder.payment.fullAddress.get("email");
            } else if (addressIntentData.fullAddress != null) {
                purchaseOrder.shipping.email = addressIntentData.fullAddress.get("email");
            }
        }
        if (purchaseOrder.shipping.fullAddress == null) {
            purchaseOrder.shipping.fullAddress = addressIntentData.fullAddress;
        }
        ApiClient.getInstance().getService().checkoutCart(shoppingCartId, purchaseOrder).enqueue(new Callback<PurchaseOrderFull>() {
            // Only this failure path and the error-status path hide loading. Success leaves it
            // visible until the payment page returns or the confirmation screen replaces this one.
            @Override public void onFailure(Call<PurchaseOrderFull> call, Throwable t) {
                // This callback hides loading and shows the generic error.
                hideLoading();
                showErrorDialog(OrderSummaryActivity.this.getString(R.string.oops_error));
            }

            @Override public void onResponse(Call<PurchaseOrderFull> call, Response<PurchaseOrderFull> response) {
                if (response.isSuccessful()) {
                    purchaseOrder2 = response.body();
                    // For an order still awaiting payment authorisation, the confirm URL is opened
                    // in another app. The awaitingPaymentReturn flag stops onResume from
                    // refreshing the cart until the return intent arrives.
                    if (Status.Awaiting_Payment_Auth.equals(purchaseOrder2.status)) {
                        Uri uri = Uri.parse(purchaseOrder2.pay_confirm_url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        awaitingPaymentReturn.set(true);
                    } else {
                        openOrderConfirmation(purchaseOrder2.id);
                    }
                } else {
                    hideLoading();
                    ErrorResponse errorResponse = CheckoutUtils.parseErrorResponse(response);
                    // Falls back to the generic oops text only when the error body or its error
                    // object is missing.
                    String errorMessage = errorResponse != null && errorResponse.getError() != null ?
                            errorResponse.getError().getMessage() :
                            OrderSummaryActivity.this.getString(R.string.oops_error);
                    showErrorDialog(errorMessage);
                }
            }
        });
    }

    public String getCurrencyCode() {
        String currencyCode;
        // Prefers the cart's currency. Without a cart or currency, it uses the currency of the
        // device's default locale.
        if (cart != null && cart.currency != null) {
            currencyCode = cart.currency.getCurrencyCode();
        } else {
            currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        }
        return currencyCode;
    }

    public final String getAddressField(String key) {
        String zip = null;
        // The entered address fields take priority. When that map exists but lacks the key, the
        // result is null and the prefill is not consulted. The shipping prefill is read only when
        // there is no entered map at all.
        if (addressIntentData != null && addressIntentData.addressFields != null) {
            zip = addressIntentData.addressFields.containsKey(key) ?
                    addressIntentData.addressFields.get(key) : null;
        } else if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null) {
            HashMap<String, String> address = addressFormat.prefill.shipping.address;
            if (address != null) {
                zip = addressFormat.prefill.shipping.address.containsKey(key) ? addressFormat.prefill.shipping.address.get(key) : null;
            }
        }
        return zip;
    }

    public void validateAndCheckout(final long shoppingCartId, final PurchaseOrderBody purchaseOrder) {
        // When offline, nothing is sent: a toast is shown, loading is hidden and the view returns
        // to the top.
        if (CheckoutUtils.isNetworkAvailable()) {
            showLoading();
            // Resolves the address format for the cart's shipping country so that its ship_to
            // rules decide which fields must match.
            CartManager.resolveAddress(this, cart.shipping_country, new CartManager.CartHolder() {
                @Override public void onAddressResolved(AddressFormat addressFormat) {
                    ShipTo shipTo = addressFormat != null ? addressFormat.ship_to : null;
                    hideLoading();
                    // Zip changed or state needs revalidation: look the address up again
                    if (AddressValidator.requiresZip(shipTo) && purchaseOrder != null && purchaseOrder.shipping != null
                            && purchaseOrder.shipping.address != null && !TextUtils.isEmpty(cart.shipping_zip)
                            && !TextUtils.isEmpty(purchaseOrder.shipping.address.zip)
                            && !cart.shipping_zip.equalsIgnoreCase(purchaseOrder.shipping.address.zip) ||
                            (AddressValidator.requiresState(shipTo) && CheckoutUtils.shouldRevalidateCart(false, cart, purchaseOrder))) {
                        Address address = purchaseOrder.shipping.address;
                        // The lookup runs on a plain background thread with the order's state and
                        // zip. Its listener only shows a message and scrolls to the top, so no
                        // checkout happens in this branch.
                        new Thread(new AddressLookupTask(null, cart, OrderSummaryActivity.this, new CartManager.AddressLookupListener() {
                            public void onResult(String countryCode, String message) {
                                hideLoading();
                                if (!TextUtils.isEmpty(message)) {
                                    Snackbar.make(findViewById(android.R.id.content), message, 0).show();
                                } else {
                                    CheckoutUtils.showGenericError(OrderSummaryActivity.this);
                                }
                                scrollToPosition(0);
                            }
                        }, null, address.state, address.zip)).start();
                    } else if (cart.valid) {
                        purchaseOrder.seen_total = cart.total_amount;
                        purchaseOrder.pay_confirm_url = PaymentOptionState.buildPayConfirmUrl(cart.id);
                        checkout(shoppingCartId, purchaseOrder);
                    } else {
                        // An invalid cart returns the view to the top, and nothing is sent.
                        scrollToPosition(0);
                    }
                }

                @Override public void onAddressError(String errorMessage, String details) {
                    MainApplication.showToast(R.string.error);
                    hideLoading();
                    scrollToPosition(0);
                }
            });
        } else {
            MainApplication.showToast(R.string.no_internet_connection);
            hideLoading();
            scrollToPosition(0);
        }
    }

    public final void showFeedbackDialog() {
        // Storing the flag makes initArguments skip the feedback toggle request on later visits.
        // The listeners handle close, give feedback, dismiss and key events.
        feedbackPending = false;
        CoreApplication.instance.getPreferences().edit().putBoolean("feedback requested", true).apply();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(R.string.tell_us_how_to_improve);
        builder.setMessage(R.string.checkout_feedback_message);
        builder.setNegativeButton(R.string.close, new FeedbackCloseListener(this));
        builder.setPositiveButton(R.string.give_feedback, new GiveFeedbackListener(this));
        FeedbackDismissListener dismissListener = new FeedbackDismissListener(this);
        builder.setOnDismissListener(dismissListener);
        builder.setOnKeyListener(new FeedbackKeyListener(this));
        builder.create().show();
    }

    @Override public void onDeliveryInstructionsChanged(String instructions) {
        // Keeps the stored instructions and the visible field in step, because checkout copies the
        // stored value into the order.
        addressIntentData.deliveryInstructions = instructions;
        binding.instructionsField.getEditText().setText(instructions);
    }

    public void scrollToPosition(int pos) {
        if (scrollView != null) {
            // smoothScrollBy takes offsets, so the current scroll is subtracted. For example, at
            // y=400 a target of 0 scrolls by -400 over 250 ms, and any horizontal offset is reset.
            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), pos - scrollView.getScrollY(), 250);
        }
    }

    @Override public void onBackPressed() {
        // Leaving the screen is tracked only when the feedback dialog is not shown instead.
        if (feedbackPending) {
            showFeedbackDialog();
        } else {
            AddressHelper.trackScreenExit("Review order", "", cart);
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseOrderEvent purchaseOrderEvent) throws Throwable {
        // Events without a cart id are ignored.
        if (purchaseOrderEvent.cartId == null) {
            return;
        }
        validateAndCheckout(purchaseOrderEvent.cartId, purchaseOrderEvent.purchaseOrder);
        // Set right after the asynchronous validation starts, before any of its callbacks can run.
        // openOrderConfirmation later reads seen_total from this order.
        purchaseOrder = purchaseOrderEvent.purchaseOrder;
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            // Only returns with the payment scheme are handled. The selected option finishes the
            // payment using the stored checkout response. Without a selected option, nothing
            // happens.
            if ("vivinopayment2".equals(uri.getScheme())) {
                PaymentOptionState selectedPaymentOption = paymentMethodsAdapter.getSelectedPaymentOption();
                if (selectedPaymentOption != null) {
                    showLoading();
                    selectedPaymentOption.handleReturn(uri, purchaseOrder2);
                }
            }
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The feedback dialog consumes the home press, so the screen stays open.
            if (feedbackPending) {
                showFeedbackDialog();
                return true;
            }
            AddressHelper.trackScreenExit("Review order", "", cart);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void openIcePackInfo() {
        Intent intent = new Intent(OrderSummaryActivity.this, IcePackInfoActivity.class);
        intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
        // Request code 1006 is matched in onActivityResult to apply an accepted ice pack.
        startActivityForResult(intent, 1006);
    }

    @Override public void onIcePackChanged(boolean accepted) {
        // Passes the ice pack choice into the cart coupon update.
        CheckoutUtils.updateCartCoupon(this, this, cart, accepted);
    }

    @Override public void onResume() {
        super.onResume();
        // Skipped while an external payment authorisation is pending, as flagged in checkout.
        if (!awaitingPaymentReturn.get()) {

            refreshCart();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (purchaseOrder2 != null) {
            // Restored from the same key in initArguments.
            outState.putSerializable("purchase_order_full", purchaseOrder2);
        }
    }

    @Override public void setCart(CartBackend cart) {
        // The cart must be saved before refreshCart, because refreshCart reloads the cart by id
        // from CartManager. Without the save, the older stored copy would be shown.
        CartManager.saveCart(cart);
        this.cart = cart;
        refreshCart();
    }

    public void refreshCart() {
        cart = CartManager.getCart(cart.id);
        // A missing or empty cart closes the screen instead of being shown.
        if (cart == null || cart.items == null || cart.items.isEmpty()) {
            supportFinishAfterTransition();
            return;
        }
        // The totals are drawn at once and drawn again when the ship_to rules for the shipping
        // country arrive. A format error leaves the first drawing in place.
        summaryViews.totalsPresenter.update(cart);
        if (cart.currency != null && cart.total_amount != null) {
            orderTotalView.setPrice(cart);
        }
        summaryViews.bindCart(cart);
        shippingOptionsAdapter.setCart(cart);
        CartManager.resolveAddress(this, cart.shipping_country, new CartManager.CartHolder() {
            @Override public void onAddressResolved(AddressFormat addressFormat) {
                ShipTo shipTo = (addressFormat != null ? addressFormat.ship_to : null);
                summaryViews.totalsPresenter.shipTo = shipTo;
                summaryViews.totalsPresenter.update(cart);
            }

            @Override public void onAddressError(String errorMessage, String details) {
            }
        });
    }

    @Override public void initArguments(Bundle savedInstanceState) {

        // The views are looked up before the extras check, so a launch without extras still
        // inflates the layout before finishing.
        setContentView(R.layout.content_order_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);
        orderTotalView = (FancyPriceView) findViewById(R.id.order_total);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        shippingOptionsRecycler = (RecyclerView) findViewById(R.id.shipping_options_recyclerview);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            supportFinishAfterTransition();
            return;
        }
        // Marks the start of the checkout flow. openOrderConfirmation measures "Flow - Spent time"
        // from this value.
        CoreApplication.instance.getPreferences().edit().putLong("checkout_flow_start_time", System.currentTimeMillis()).apply();
        AddressHelper.startCheckoutFlow();
        shoppingCartId = extras.getLong("ARG_SHOPPING_CART_ID");
        cart = CartManager.getCart(shoppingCartId);
        summaryViews = new OrderSummaryPresenter(this, this, this, cart, findViewById(R.id.order_summary), scrollView);
        merchantSection = new MerchantSectionPresenter(this, cart, findViewById(R.id.content_merchant_section));
        merchantSection.bind();
        shippingOptionsAdapter = new ShippingOptionsAdapter(this, cart, new ShippingCallbacks(this), this);
        shippingOptionsRecycler.setAdapter(shippingOptionsAdapter);
        // The feedback toggle is requested only until the dialog has been shown once.
        if (!CoreApplication.instance.getPreferences().getBoolean("feedback requested", false)) {
            FeatureToggles.getInstance().requestToggle("checkout_feedback", new FeedbackFeatureListener(this));
        }
        if (savedInstanceState != null) {
            purchaseOrder2 = (PurchaseOrderFull) savedInstanceState.getSerializable("purchase_order_full");
        }
        // Assumes the cart was found for the given id, as the presenters above are built from it.
        paymentMethodsAdapter.cartId = cart.id;
    }


    @Override public void onOrderPlaced(String orderId) {
        openOrderConfirmation(orderId);
    }

    @Override public void trackReviewOrderScreen() {
        String prefill;
        // "Full" needs both billing and shipping prefilled. "Partial-Shipping" needs only a
        // validated shipping prefill. Otherwise the value is "None".
        if (AddressHelper.isBillingPrefilled(addressFormat) && AddressHelper.isShippingPrefilled(addressFormat)) {
            prefill = "Full";
        } else if (addressFormat != null && addressFormat.prefill != null && addressFormat.prefill.shipping != null
                && addressFormat.prefill.shipping.validated) {
            prefill = "Partial-Shipping";
        } else {
            prefill = "None";
        }
        AddressHelper.trackEventWithProperties(cart, AnalyticsEvents.Event.CHECKOUT_FLOW_SHOW_REVIEW_ORDER_SCREEN, new Serializable[] {
                "Google Pay enabled", googlePayEnabled,
                "Cart total", cart.total_amount,
                "Cart shipping", cart.shipping_amount,
                "Existing customer", AddressHelper.isExistingCustomer(),
                "Prefill", prefill});
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request codes: 4456 tracks a successful payment result, 564 reloads the cart, 1006
            // applies an accepted ice pack, 1000 takes chosen delivery instructions, and 1003/1004
            // reset the coupon views. Every result is still passed to the superclass.
            case 4456: {
                if (resultCode == RESULT_OK && data != null) {
                    AddressHelper.trackEvent(cart, AnalyticsEvents.Event.CHECKOUT_FLOW_ANDROID_PAY_SUCCESS);
                }
                break;
            }
            case 564:
                if (resultCode == RESULT_OK) {
                    cart = CartManager.getCart(shoppingCartId);
                    refreshCart();
                }
                break;
            case 1006:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("ARG_ICE_PACK_ACCEPTED")) {
                    // Only an explicit acceptance updates the cart. A declined ice pack changes
                    // nothing here.
                    if (data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false)) {
                        CheckoutUtils.updateCartCoupon(this, this, cart, true);
                    }
                }
                break;
            case 1000:
                // Unlike the other cases, this one does not check resultCode. Any returned
                // option's name becomes the delivery instructions.
                if (data != null && data.hasExtra("ARG_SELECTED_OPTION")) {
                    OptionBackend selectedOption = (OptionBackend) data.getSerializableExtra("ARG_SELECTED_OPTION");
                    if (selectedOption != null) {
                        String instructions = selectedOption.name;
                        addressIntentData.deliveryInstructions = instructions;
                        binding.instructionsField.getEditText().setText(instructions);
                    }
                }
                break;
            case 1003:
            case 1004:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("ARG_ADDRESS_INTENT_DATA") && data.hasExtra("PURCHASE_ORDER")) {
                    // When the order carries no coupon, the coupon prompt is shown again and the
                    // entered code is cleared.
                    if (purchaseOrder != null && purchaseOrder.coupon_code == null) {
                        summaryViews.couponPromptView.setVisibility(View.VISIBLE);
                        summaryViews.couponAppliedView.setVisibility(View.GONE);
                        summaryViews.couponCodeField.setText(null);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public int getLayoutResId() {
        return R.layout.content_order_summary;
    }

    @Override public void continueToPayment() {
        // When the cart requires delivery instructions and none are chosen, the user is stopped at
        // the delivery section.
        if (cart.isDeliveryInstructionsRequired() && TextUtils.isEmpty(addressIntentData.deliveryInstructions)) {
            CheckoutUtils.showSnackbar(this, R.string.please_choose_delivery_instruction);
            scrollToPosition(deliveryPaymentContainer.getTop());
            hideLoading();
        } else {
            super.continueToPayment();
        }
    }

    @Override public void selectPaymentMethod(final PaymentOptionState option) {
        // Same delivery instructions gate as continueToPayment, applied before any address check.
        if (cart.isDeliveryInstructionsRequired() && TextUtils.isEmpty(addressIntentData.deliveryInstructions)) {
            CheckoutUtils.showSnackbar(this, R.string.please_choose_delivery_instruction);
            scrollToPosition(deliveryPaymentContainer.getTop());
            hideLoading();
            return;
        }
        // onResult(true) runs the consent check with LegalConsentListener. onSuccess runs it with
        // PaymentSelectionListener, and there "this" is the anonymous ResultCallback, not the
        // activity. onResult(false) does nothing.
        validateAddress(new ResultCallback() {
            @Override public void onResult(boolean ok) {
                if (ok) {
                    CheckoutUtils.validateLegalConsent(footerContainer, new LegalConsentListener(OrderSummaryActivity.this));
                }
            }

            @Override public void onSuccess() {
                CheckoutUtils.validateLegalConsent(footerContainer, new PaymentSelectionListener(this, option));
            }
        });
    }

    @Override public void submitPurchaseOrder(PurchaseOrderBody purchaseOrder) {
        // Stored so that openOrderConfirmation can read seen_total from the same order.
        this.purchaseOrder = purchaseOrder;
        checkout(cart.id, purchaseOrder);
    }

    public final void validateAddress(final ResultCallback callback) {
        String state = getAddressField("state"), zip = getAddressField("zip"), country = getAddressField("country");
        // A cart update is needed only when a field is non-empty on both sides and differs. For
        // example, an entered zip of 1012 against a cart zip of 1013 triggers an update, while an
        // empty entered zip never does.
        if ((!TextUtils.isEmpty(state) && !TextUtils.isEmpty(cart.shipping_state) && !state.equals(cart.shipping_state)) ||
                (!TextUtils.isEmpty(zip) && !TextUtils.isEmpty(cart.shipping_zip) && !zip.equals(cart.shipping_zip)) ||
                (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(cart.shipping_country) && !country.equals(cart.shipping_country))
                ) {
            if (CheckoutUtils.isNetworkAvailable()) {
                showLoading();
                // The format is resolved for the cart's current country, not the entered one.
                // AddressCartUpdater reads the three fields again here.
                CartManager.resolveAddress(this, cart.shipping_country, new AddressCartUpdater(this, getAddressField("country"), getAddressField("state"), getAddressField("zip"), callback));
            } else {
                CheckoutUtils.showSnackbarMessage(this, getString(R.string.no_internet_connection));
                // When offline, the caller is told of the failure at once, and no loading is
                // shown.
                callback.onResult(false);
            }
        } else {
            // When nothing differs, the address error is cleared and success is reported
            // synchronously.
            binding.addressField.getEditText().setError(null);
            binding.addressField.setSmokeColor();
            callback.onSuccess();
        }
    }

    @Override public String getCountryCode() {
        return cart != null ? cart.shipping_country : ApiClient.getDefaultCountry();
    }

    @Override public CartBackend getCart2() {
        return cart;
    }

    @Override public void resetPaymentState() {
        // Runs address validation only for its side effects, such as the cart update and the error
        // display. Both outcomes are ignored.
        validateAddress(new ResultCallback() {
            @Override public void onResult(boolean ok) {
            }

            @Override public void onSuccess() {

            }
        });
    }

    @Override public void refreshDeliveryView() {
        // Replaces binding with a new task. AddressCartUpdater, the response handler and
        // showCartErrorAndReset all read their address views from whichever binding is current.
        binding = new OrderReviewTask(this, getCountryCode(), getCurrencyCode(), cart,
                null, addressFormat, deliveryPaymentContainer, addressIntentData, "Review order");
        binding.execute(true);
    }

    @Override public void setupPaymentMethods() {
        // For payment method 1, the summary item is added first, then a delivery item for the
        // Netherlands and a tax notice for Belgium, both decided by the default API country.
        if (CheckoutUtils.hasPaymentMethod(1, cart)) {
            paymentMethodsAdapter.items.add(summaryPresenter);
            if ("nl".equals(ApiClient.getDefaultCountry())) {
                paymentMethodsAdapter.items.add(new DeliveryItem());
            }
            if ("be".equals(ApiClient.getDefaultCountry())) {
                paymentMethodsAdapter.items.add(new TaxNoticeItem());
            }
            // Reads the shipping country from the stored cart by id, not from the cart field.
            String shippingCountry = CartManager.getCart(shoppingCartId).shipping_country;
            Market market = null;
            try {
                market = Market.fromCode(shippingCountry);
            } catch (Exception e) {
                // unknown country code is handled like any non-Brazil market
            }
            // Google Pay readiness is checked in every market except Brazil. When it is ready, its
            // item is inserted at the top, and the summary refreshes on either outcome.
            if (!Market.BRAZIL.equals(market)) {
                GooglePayHelper.getInstance().checkReadyToPay(this, new GooglePayHelper.GooglePayCallback() {
                    @Override public void onSuccess() {
                        googlePayEnabled = true;
                        paymentMethodsAdapter.items.add(0, new GooglePayItem());
                        paymentMethodsAdapter.notifyItemInserted(0);
                        refreshOrderSummary();
                    }

                    @Override public void onFailure() {
                        refreshOrderSummary();
                    }
                });
            }
        }
        if (CheckoutUtils.hasPaymentMethod(2, cart)) {
            // The footer is appended last and announced at the final adapter position.
            footerItem = new FooterItem();
            paymentMethodsAdapter.items.add(footerItem);
            paymentMethodsAdapter.notifyItemInserted(paymentMethodsAdapter.getItemCount() - 1);
        }
        // This refresh always runs. A Google Pay check may refresh the summary again when it
        // completes.
        refreshOrderSummary();
    }

    @Override public synchronized void onPaymentSelected(PaymentOptionState option, boolean selected) {
        // Synchronized on the activity, the same lock used by showLoading and hideLoading. After
        // the base selection, the address is revalidated and the outcome is ignored.
        super.onPaymentSelected(option, selected);
        validateAddress(new ResultCallback() {
            @Override public void onResult(boolean ok) {
            }

            @Override public void onSuccess() {

            }
        });
    }

    @Override public void onDeliveryPaymentChanged() {
        AddressHelper.trackEvent(cart, AnalyticsEvents.Event.CHECKOUT_FLOW_BUTTON_ANDROID_PAY);
    }

    public void openOrderConfirmation(String orderId) {
        // Both spent-time values default their start to 0 when the preference is missing, so the
        // elapsed time would equal the current epoch milliseconds.
        AddressHelper.trackEventWithProperties(cart, AnalyticsEvents.Event.CHECKOUT_FLOW_BUTTON_PLACE_ORDER, new Serializable[] {
                "Shipping validation", Boolean.TRUE,
                "Billing validation", Boolean.TRUE,
                "Screen - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("activity_start_time", 0L),
                "Flow - Spent time", System.currentTimeMillis() - CoreApplication.instance.getPreferences().getLong("checkout_flow_start_time", 0L),
                "Existing customer", AddressHelper.isExistingCustomer(),
                "Google Pay enabled", googlePayEnabled,
                "Coupon applied", cart.coupon_discount != null,
                "Cart total", cart.total_amount,
                "Cart shipping", cart.shipping_amount});
        Intent intent = new Intent(this, OrderConfirmationActivity.class);
        intent.putExtra("purchase_order_full", purchaseOrder2);
        intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
        intent.putExtra("ARG_PAYMENT_METHOD", paymentMethodsAdapter.getSelectedPaymentOption());
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData);
        intent.putExtra("ARG_ADDRESS_FORMAT_AUTOCOMPLETE", addressFormat);
        // Intent extras are keyed, so this second put replaces the earlier value with cart.id.
        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        // Stores the delivery instructions before this screen finishes.
        cart.storeDeliveryInstructions(purchaseOrder);
        startActivity(intent);
        supportFinishAfterTransition();
        BigDecimal seenTotal = purchaseOrder.seen_total;
        // A missing seen_total is reported to the conversion tracker as a null value.
        Double seenTotalValue = seenTotal != null ? Double.valueOf(seenTotal.doubleValue()) : null;
        Currency currency = cart.currency;
        CoreApplication.instance.trackConversion(TrackingEvent.PURCHASE, seenTotalValue, currency != null ? currency.getCurrencyCode() : null,
                new AnalyticsProperty("Quantity", String.valueOf(cart.total_bottle_count), true, true),
                new AnalyticsProperty("Revenue", String.valueOf(purchaseOrder.seen_total), true, true),
                new AnalyticsProperty("Currency", String.valueOf(cart.currency), true, true),
                new AnalyticsProperty("Order ID", orderId, true, true),
                new AnalyticsProperty("Order Value", String.valueOf(cart.subtotal_amount), true, true));
        // The first-purchase event is sent only for a signed-in user whose order count is missing
        // or zero.
        if (MainApplication.getUser() != null && (MainApplication.getUser().getPurchase_order_count() == null
                || MainApplication.getUser().getPurchase_order_count().intValue() == 0)) {
            CoreApplication.instance.trackEvent(TrackingEvent.FIRST_PURCHASE,
                    new AnalyticsProperty("Quantity", String.valueOf(cart.total_bottle_count), true, true),
                    new AnalyticsProperty("Revenue", String.valueOf(purchaseOrder.seen_total), true, true),
                    new AnalyticsProperty("Currency", String.valueOf(cart.currency), true, true),
                    new AnalyticsProperty("Order ID", orderId, true, true),
                    new AnalyticsProperty("Order Value", String.valueOf(cart.subtotal_amount), true, true));
        }
    }

    @Override public synchronized void showLoading() {
        super.showLoading();
    }

    @Override public synchronized void hideLoading() {
        super.hideLoading();
    }

    /** The shipping rows' way back to this screen. */
    public static class ShippingCallbacks implements ShippingOptionView.ShippingOptionsCallbacks {
        /**
         * Kept so the shipping rows can reach this screen.
         */
        public final OrderSummaryActivity activity;

        public ShippingCallbacks(OrderSummaryActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * validateAddress and the classes it drives report a matching or updated address through
     * onSuccess and failure through onResult(false).
     */
    public interface ResultCallback {
        void onSuccess();

        void onResult(boolean ok);
    }
}
