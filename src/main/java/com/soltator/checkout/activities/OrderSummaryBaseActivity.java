/*
 * Runs the shared part of a checkout summary screen, leaving the layout, cart, country, payment
 * method setup and order outcome handlers to subclasses. Creation wires the views, restores form
 * state from the intent, requests the user prefill and a fresh cart from the API, and may show an
 * age dialog. Address format results and payment selection events then decide which button, legal
 * text and delivery views are shown. Several async steps share one loading counter through
 * showLoading and hideLoading, so each show needs a matching hide. Order status arrives as bus
 * events only between onStart and onStop, and a pending payment flag is checked on each resume.
 */
package com.soltator.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.checkout.wineclub.OrderItemAdapter;
import app.quadalio.checkout.listeners.AddressFormatCallback;
import app.quadalio.checkout.listeners.AgeConfirmListener;
import app.quadalio.checkout.listeners.AgeDeclineListener;
import app.quadalio.checkout.listeners.ContinueClickListener;
import app.quadalio.checkout.listeners.DismissListener;
import app.quadalio.checkout.listeners.GooglePayClickListener;
import app.quadalio.checkout.listeners.HideLoadingRunnable;
import app.quadalio.checkout.listeners.LegalConsentCallback;
import app.quadalio.checkout.listeners.PlaceOrderClickListener;
import app.quadalio.checkout.listeners.RefreshSummaryCallback;
import app.quadalio.checkout.listeners.UserPrefillCallback;
import app.quadalio.checkout.payment.CardFactory;
import app.quadalio.checkout.payment.GooglePayItem;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.checkout.review.OrderReviewTask;
import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.cart.CartManager;
import app.quadalio.common.PaymentHelper;
import app.quadalio.errors.ErrorHandler;
import app.quadalio.market.events.OrderStatusEvent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.checkout.jsonModels.google.GooglePaymentMethod;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.jsonModels.address.PrefillBase;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Base activity for the order summary: payment method selection, address data
 * and placing the order.
 */
public abstract class OrderSummaryBaseActivity extends BaseActivity
    implements PaymentOptionState.PaymentSelectionListener, ErrorHandler,
    PaymentOptionState.OptionCallback
{
  public static final String LOG_TAG = OrderSummaryBaseActivity.class.getSimpleName();

  public TextView continueButton;
  public ViewGroup footerContainer;
  public View googlePayButton;
  public View loadingView;
  public RecyclerView paymentMethodsList;
  public boolean paymentFlowActive;
  public AlertDialog errorDialog;
  public PurchaseOrderBody purchaseOrder;
  /**
   * Taken from the launching intent in onCreate, or created empty, and replaced when a 1003 or
   * 1004 result carries the same key.
   */
  public CheckoutFormState addressIntentData;
  public View.OnClickListener continueClickListener;
  /**
   * While set, every onResume reports a failed payment; only a new intent whose data uses the
   * expected scheme clears it.
   */
  public AtomicBoolean awaitingPaymentReturn = new AtomicBoolean();

  public final OrderItemAdapter paymentMethodsAdapter = new OrderItemAdapter();

  public CardFactory summaryPresenter = new CardFactory();

  /**
   * Stays null until an address format is stored; while null, refreshOrderSummary empties the
   * payment list instead of loading a summary.
   */
  public AddressFormat addressFormat;

  /**
   * Counts outstanding loading requests so overlapping async calls keep the loading view up until
   * the last one ends.
   */
  public final AtomicInteger loadingCount = new AtomicInteger();
  public PaymentHelper paymentsClient;

  public OrderReviewTask binding;
  // Container for Delivery and Payment Methods;
  public View deliveryPaymentContainer;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before any findViewById call below; initArguments runs before the
    // views are looked up.
    setContentView(getLayoutResId());
    initArguments(savedInstanceState);

    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
    builder.setTitle(R.string.error);
    builder.setNegativeButton(android.R.string.ok, DismissListener.INSTANCE);
    // Built once and reused by showErrorDialog, which only shows it when it is not already
    // visible.
    errorDialog = builder.create();

    continueButton = (TextView) findViewById(R.id.continue_flow);
    footerContainer = (ViewGroup) findViewById(R.id.footer_container);
    loadingView = findViewById(R.id.loading);
    paymentMethodsList = (RecyclerView) findViewById(R.id.payment_methods);
    googlePayButton = findViewById(R.id.google_pay);
    // Save delivery/payment method container ref
    deliveryPaymentContainer = findViewById(R.id.content_delivery_payment_container);
    googlePayButton.setOnClickListener(new GooglePayClickListener(this));

    Bundle extras = getIntent().getExtras();
    // Without the extra, the screen starts from an empty form state rather than null, so later
    // field reads do not need null checks.
    if (extras != null && extras.containsKey("ARG_ADDRESS_INTENT_DATA")) {
      addressIntentData = (CheckoutFormState) extras.getSerializable("ARG_ADDRESS_INTENT_DATA");
    } else {
      addressIntentData = new CheckoutFormState();
    }
    continueClickListener = new ContinueClickListener(this);
    continueButton.setOnClickListener(continueClickListener);
    paymentMethodsList.setAdapter(paymentMethodsAdapter);
    // The adapter listener is assigned only after subclasses have set up their payment methods.
    setupPaymentMethods();
    paymentMethodsAdapter.listener = this;

    // Raised before the prefill request goes out, so the loading view shows while it is pending.
    showLoading();

    ApiClient.getInstance().getApi().getUserPrefill(getCountryCode()).enqueue(new UserPrefillCallback(this));

    if (!CoreApplication.instance.getPreferences().getBoolean("pref_key_is_age_verified", false)) {
      // Chooses the message string, not a layout; the US wording is used only when the country
      // code is exactly lower-case "us".
      int layout = "us".equals(getCountryCode())
              ? R.string.i_am_of_legal_drinking_age_us
              : R.string.i_am_of_legal_drinking_age;
      AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);       dialog.setTitle(R.string.confirm_your_age);
      dialog.setMessage(layout);
      dialog
              .setPositiveButton(R.string.yes, new AgeConfirmListener(this))
              .setNegativeButton(R.string.no, new AgeDeclineListener(this))
              .setCancelable(false);
      dialog.show();
    }

    CartBackend cart = getCart2();
    if (cart != null) {
      ApiClient.getInstance().getApi().getCart(cart.id)
              .enqueue(new Callback<CartBackend>() {
                @Override
                public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
                  // A response with no body leaves the cached cart unchanged; failures are only
                  // logged.
                  if (apiResponse.body() != null) {
                    CartManager.updateCart(apiResponse.body());
                  }
                }

                @Override
                public void onFailure(Call<CartBackend> apiCall, Throwable throwable) {
                  Log.e(LOG_TAG, "onFailure: " + throwable);
                }
              });
    }
  }

  public abstract int getLayoutResId();

  public abstract CartBackend getCart2();

  public abstract void setupPaymentMethods();

  public abstract String getCountryCode();

  public abstract void initArguments(Bundle savedInstanceState);

  public static void fetchAddressFormat(final OrderSummaryBaseActivity orderSummaryActivity,
	                               final Prefill prefill) {
    // Raised before the request so the loading view covers the wait for the address format.
    orderSummaryActivity.showLoading();

    ApiClient.getInstance()
            .getApi()
            .getAddressFormat(orderSummaryActivity.getCountryCode())
            .enqueue(new AddressFormatCallback(orderSummaryActivity, prefill));

  }

  @Override
  public void onError() {
    Log.e(LOG_TAG, "onError");
  }

  public synchronized void showLoading() {
    loadingCount.incrementAndGet();
    loadingView.setVisibility(View.VISIBLE);
  }

  public synchronized void hideLoading() {
    // Only the call that brings the count to zero hides the view: with two pending requests the
    // count goes 2, then 1 (still visible), then 0, which posts the hide.
    if (loadingCount.decrementAndGet() == 0) {
      loadingView.post(new HideLoadingRunnable(this));
    }
  }

  /**
   * Google Pay shows its own button and legal text; any other option shows the continue button,
   * which either advances the flow or places the order depending on readyToOrder.
   */
  @Override public synchronized void onPaymentSelected(PaymentOptionState paymentOption, boolean readyToOrder) {
    if (paymentOption instanceof GooglePayItem) {
      continueButton.setVisibility(View.INVISIBLE);
      googlePayButton.setVisibility(View.VISIBLE);
      // Delivery sections are shown only when a cart exists and supports delivery instructions,
      // with the instructions view itself kept hidden for Google Pay.
      if (getCart2() != null && getCart2().supportsDeliveryInstructions()) {
        binding.deliveryHeader.setVisibility(View.VISIBLE);
        binding.deliveryLayout.setVisibility(View.VISIBLE);
        binding.deliveryInstructionsView.setVisibility(View.GONE);
      }
      CheckoutUtils.setupLegalText(footerContainer, getCountryCode(), getCart2(), this);
    } else {
      continueButton.setVisibility(View.VISIBLE);
      googlePayButton.setVisibility(View.GONE);
      ((ViewGroup) footerContainer.findViewById(R.id.legal_container)).setVisibility(View.GONE);
      // Instructions stay visible only for a card option with text already entered; any other
      // option hides them.
      if (paymentOption instanceof CardFactory && !TextUtils.isEmpty(binding.deliveryInstructionsView.getText())) {
        binding.deliveryInstructionsView.setVisibility(View.VISIBLE);
      } else {
        binding.deliveryInstructionsView.setVisibility(View.GONE);
      }
      if (!readyToOrder) {
        continueButton.setText(getString(R.string.continue_with_,
                getString(paymentOption.labelRes).toLowerCase()));
        // Restores the continue listener, since an earlier ready selection may have replaced it
        // with a place order listener.
        continueButton.setOnClickListener(continueClickListener);
      } else {
        CheckoutUtils.setupLegalText(footerContainer, getCountryCode(), getCart2(), this);
        continueButton.setText(R.string.place_order);
        continueButton.setOnClickListener(new PlaceOrderClickListener(this, paymentOption));
        // Recorded in the form state so the chosen option travels with it to later screens.
        addressIntentData.selectedPayment = paymentOption;
      }
    }
  }

  public abstract void onDeliveryPaymentChanged();

  @Override
  public PaymentHelper getPaymentHelper() {
    // Created on first use and then reused for the life of the activity.
    if (paymentsClient == null) {
      paymentsClient = new PaymentHelper(this);
    }
    return paymentsClient;
  }

  public abstract void resetPaymentState();

  @Override public void onResume() {
    super.onResume();
    // onNewIntent runs before onResume, so a return through the payment link clears the flag
    // before this check.
    if (awaitingPaymentReturn.get()) {
      onPaymentFailed();
    }
  }

  public void continueToPayment() {
    // When instructions are required but empty, this returns with no message and the flow does not
    // advance.
    if (getCart2() != null && getCart2().isDeliveryInstructionsRequired() &&
            TextUtils.isEmpty(addressIntentData.deliveryInstructions)) {
      return;
    }
    // The next step runs from LegalConsentCallback once consent is checked.
    CheckoutUtils.validateLegalConsent(footerContainer, new LegalConsentCallback(this));
  }

  public abstract void selectPaymentMethod(PaymentOptionState paymentOption);

  public synchronized void refreshOrderSummary() {
    if (addressFormat != null) {
      summaryPresenter.loadSummary(getCart2(), addressFormat, new RefreshSummaryCallback(this));
    } else {
      // Clearing the count and notifying empties the list until an address format arrives.
      paymentMethodsAdapter.setCount(0);
      paymentMethodsAdapter.notifyDataSetChanged();
    }
    // Any exception thrown while binding the current option is caught and ignored, so a refresh
    // never throws.
    try {
      paymentMethodsAdapter.getPaymentOption().bind(getCart2(), addressFormat, this);
    } catch (Exception ignore) {
    }
  }

  public abstract void onPaymentFailed();

  public abstract void refreshDeliveryView();

  public void showErrorDialog(String message) {
    // While the dialog is visible, a second message is dropped and the first stays on screen.
    if (!errorDialog.isShowing()) {
      errorDialog.setMessage(message);
      errorDialog.show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1003:
      // Both request codes take the same path: copy back the form state and purchase order when
      // the result is OK and has data.
      case 1004:
        if (resultCode == Activity.RESULT_OK && data != null) {
          if (data.hasExtra("ARG_ADDRESS_INTENT_DATA")) {
            addressIntentData = (CheckoutFormState) data.getSerializableExtra("ARG_ADDRESS_INTENT_DATA");
            Intent intent = getIntent();
            if (intent == null) {
              intent = new Intent();
            }
            // The returned state is also written into the activity's own intent, so later reads of
            // its extras see the updated form.
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData);
            setIntent(intent);
            if (binding != null) {
              binding.formState = addressIntentData;
              binding.updateState(true);
            }
            if (addressFormat != null) {
              if (addressIntentData != null) {
                // Missing prefill parts are created first so the copies below can assign into
                // them.
                if (addressFormat.prefill == null) {
                  addressFormat.prefill = new Prefill();
                }
                if (addressFormat.prefill.billing == null) {
                  addressFormat.prefill.billing = new PrefillBase();
                }
                if (addressFormat.prefill.shipping == null) {
                  addressFormat.prefill.shipping = new PrefillBase();
                }
                // Billing and shipping addresses are copied only when non-empty, so an empty
                // result keeps the earlier prefill; the customer is always copied.
                if (addressIntentData.billingAddress != null && !addressIntentData.billingAddress.isEmpty())
                  addressFormat.prefill.billing.address = addressIntentData.billingAddress;
                if (addressFormat.prefill.billing != null)
                  addressFormat.prefill.billing.customer = addressIntentData.customer;
                if (addressIntentData.shippingAddress != null && !addressIntentData.shippingAddress.isEmpty())
                  addressFormat.prefill.shipping.address = addressIntentData.shippingAddress;
              }
              // Rebinding pushes the updated addresses into the current payment option.
              paymentMethodsAdapter.getPaymentOption().bind(getCart2(), addressFormat, this);
            }
          }
          if (data.hasExtra("PURCHASE_ORDER")) {
            purchaseOrder = (PurchaseOrderBody) data.getSerializableExtra("PURCHASE_ORDER");
            if (purchaseOrder != null) {
              // A null purchase order is ignored, leaving the presenter's earlier one in place.
              summaryPresenter.purchaseOrder = purchaseOrder;
            }
          }
        }
        break;
      case 4456:
        switch (resultCode) {
          case Activity.RESULT_OK:
            if (data != null) {
              // Raises the loading count before the result is handed to the selected payment
              // option.
              showLoading();
              PaymentOptionState paymentOptionState = paymentMethodsAdapter.getPaymentOption();
              paymentOptionState.handleActivityResult(requestCode, resultCode, data);
              // Build a readable shipping summary from the Google Pay result
              String shippingSummary = null;
              // The result intent is read through b.i.a.e.f.l.p.b_2.m with the PaymentData
              // creator.
              PaymentData paymentData = b.i.a.e.f.l.p.b_2.m(data, "com.google.android.gms.wallet.PaymentData",
                      PaymentData.CREATOR);
              try {
                JSONObject paymentJson = new JSONObject(paymentData.g);
                GooglePaymentMethod method = ApiClient.jsonParser.fromJson(paymentJson.toString(), GooglePaymentMethod.class);
                // Builds three lines, for example "Ann Lee\n1 Main St Apt 2\nSpringfield
                // 12345\nUS"; any parsing or missing-field exception leaves the summary null and
                // is logged.
                shippingSummary = method.shippingAddress.name + "\n" + method.shippingAddress.address1 + " "
                        + method.shippingAddress.address2 + "\n" + method.shippingAddress.locality + " "
                        + method.shippingAddress.postalCode + "\n" + method.shippingAddress.countryCode;
              } catch (Exception exception) {
                Log.e(GooglePayItem.LOG_TAG, "JSONException", exception);
              }
              addressIntentData.shippingSummary = shippingSummary;
              // Even when parsing fails, the null summary and the selected option are still
              // stored.
              addressIntentData.selectedPayment = paymentMethodsAdapter.getPaymentOption();
            }
            break;
          case Activity.RESULT_CANCELED:
            // The user cancelled the payment attempt.
            break;
          // Appends the status code to the toast only when the error intent carries a status.
          case AutoResolveHelper.RESULT_ERROR:
            Status status = data != null
                    ? (Status) data.getParcelableExtra("com.google.android.gms.common.api.AutoResolveHelper.status")
                    : null;

            String walletMessage = getString(R.string.google_wallet_unavailable);
            if (status != null) {
              walletMessage += "\n" + getString(R.string.error_code, status.b_4);
            }

            Toast.makeText(
                    this,
                    walletMessage, Toast.LENGTH_LONG).show();
            break;
        }
        break;
    }
    // The superclass is called for every request code, including those handled above.
    super.onActivityResult(requestCode, resultCode, data);
  }

  public abstract void onOrderPlaced(String orderId);

  public void onCheckoutComplete() {
  }

  public abstract void onPaymentCompleted();

  @Override
  public void onStart() {
    super.onStart();
    // Registered in onStart and unregistered in onStop, so status events are received only while
    // the screen is visible.
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(OrderStatusEvent event) {
    // Built for every event but used only for a cancelled order, where it clears the task and
    // restarts the main screen.
    Intent intent = new Intent();
    intent.setClassName(this, "com.soltator.activities.MainActivity");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    // New and Confirmed both count as placed; any other status except Cancelled is treated as a
    // failed payment.
    if (com.soltator.jsonModels.Status.New.equals(event.status)
            || com.soltator.jsonModels.Status.Confirmed.equals(event.status)) {
      onOrderPlaced(event.purchaseId);
    } else if (com.soltator.jsonModels.Status.Cancelled.equals(event.status)) {
      hideLoading();
      Intent details = new Intent();
      details.setClassName(this, "com.soltator.marketsection.activities.OrderHistoryDetailsActivity");
      details.putExtra("purchase_id", event.purchaseId);
      // The details screen opens on top of the freshly started main screen, and then this activity
      // finishes.
      startActivities(new Intent[] { intent, details });
      supportFinishAfterTransition();
    } else {
      onPaymentFailed();
    }
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only a non-null intent with data and this exact scheme clears the pending payment flag; any
    // other new intent leaves it set.
    if (intent != null &&
            intent.getData() != null &&
            "vivinopayment2".equals(intent.getData().getScheme())
            ) {
      awaitingPaymentReturn.set(false);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up navigation finishes this screen instead of falling through to the default handling.
      supportFinishAfterTransition();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
