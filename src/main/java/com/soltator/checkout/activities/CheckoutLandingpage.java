/*
 * Shows a screen of buttons that launch parts of the checkout flow and price views. onCreate
 * stores "dk" as the country preference, attaches listener objects that receive this activity,
 * refreshes carts, and requests prices and availability for a fixed id. On success it clears a
 * cart session on a background thread. The payment button opens OrderSummaryActivity for the first
 * loaded cart. Between onStart and onStop the activity is registered with EventBus for
 * CartRefreshEvent, whose handler is empty.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.checkout.listeners.AddressSearchClick;
import app.quadalio.checkout.listeners.BillingFormClick;
import app.quadalio.checkout.listeners.BuyClick;
import app.quadalio.checkout.listeners.ConfettiStarter;
import app.quadalio.checkout.listeners.CustomFieldClick;
import app.quadalio.checkout.listeners.DeliveryClick;
import app.quadalio.checkout.listeners.SecondPriceUpdater;
import app.quadalio.checkout.listeners.ShippingFormClick;
import app.quadalio.checkout.listeners.ShowErrorClickListener;
import app.quadalio.events.cart.CartRefreshEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.TextInputLayoutWithEditText;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

public class CheckoutLandingpage extends BaseActivity {

  public static final String TAG = CheckoutLandingpage.class.getSimpleName();

  public ViewGroup confettiContainer;
  public Button shippingFormButton;
  public Button billingFormButton;
  public Button addressSearchButton;
  public Button deliveryIntermediateButton;
  public Button paymentButton;
  public Button buyButton;
  public FancyPriceView secondPriceView;
  public FancyPriceView priceView;
  public Button checkCartButton;
  public Button errorButton;
  public TextInputLayoutWithEditText customEditText;
  public TextInputLayoutWithEditText customEditText2;
  public TextInputLayoutWithEditText customEditText3;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_checkout_landingpage);

    confettiContainer = (ViewGroup) findViewById(R.id.confetti_container);
    // post defers ConfettiStarter until the container's message queue runs it, after onCreate has
    // returned.
    confettiContainer.post(new ConfettiStarter(this));
    // Overwrites the stored country with "dk" on every launch of this screen.
    CoreApplication.application.getPreferences().edit().putString("pref_key_country", "dk").apply();

    shippingFormButton = (Button) findViewById(R.id.address_shipping_form);
    shippingFormButton.setOnClickListener(new ShippingFormClick(this));

    billingFormButton = (Button) findViewById(R.id.address_billing_form);
    billingFormButton.setOnClickListener(new BillingFormClick(this));

    addressSearchButton = (Button) findViewById(R.id.address_search);


    deliveryIntermediateButton = (Button) findViewById(R.id.delivery_intermediate);


    paymentButton = (Button) findViewById(R.id.payment);


    buyButton = (Button) findViewById(R.id.buy);
    FancyPriceView fancyPriceView2 = (FancyPriceView) findViewById(R.id.buy2);

    secondPriceView = (FancyPriceView) findViewById(R.id.fancy_price2);
    priceView = (FancyPriceView) findViewById(R.id.fancy_price3);

    checkCartButton = (Button) findViewById(R.id.check_cart);


    errorButton = (Button) findViewById(R.id.error);

    customEditText = (TextInputLayoutWithEditText) findViewById(R.id.custom_edit_text);
    customEditText2 = (TextInputLayoutWithEditText) findViewById(R.id.custom_edit_text_2);
    customEditText3 = (TextInputLayoutWithEditText) findViewById(R.id.custom_edit_text_3);


    errorButton.setOnClickListener(new ShowErrorClickListener(this));

    customEditText.setOnClickListener(CustomFieldClick.INSTANCE);

    // Only the third custom field is marked optional.
    customEditText3.setOptional();

    // The second price is set by SecondPriceUpdater after 1000 ms, while the third is set at once
    // to 1234.00 in US dollars.
    secondPriceView.postDelayed(new SecondPriceUpdater(this), 1000L);
    priceView.setPrice(1234.00f, Currency.getInstance(Locale.US));

    addressSearchButton.setOnClickListener(new AddressSearchClick(this));

    deliveryIntermediateButton.setOnClickListener(new DeliveryClick(this));

    checkCartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CartManager.refreshCarts();
      }
    });

    CartManager.refreshCarts();

    paymentButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Relies on CartManager.carts having been filled by refreshCarts; with no carts a toast is
        // shown, and otherwise only the first cart's id is passed on.
        List<CartBackend> carts = CartManager.carts;
        if (carts.isEmpty()) {
          CoreApplication.showToast("Buy something first!");
        } else {

          final Intent intent = new Intent(CheckoutLandingpage.this, OrderSummaryActivity.class);
          intent.putExtra("ARG_SHOPPING_CART_ID", carts.get(0).id);
          startActivity(intent);
        }
      }
    });

    buyButton.setText("1241 DKK");


    buyButton.setOnClickListener(new BuyClick(this));


    // Requests prices and availability for id 14673884 in market "dk"; the same id is passed to
    // clearSession on success.
    ApiClient.getInstance().getService().getMerchantCheckoutPricesAndAvailability(14673884L, "dk", null).enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {
      @Override
      public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable e) {
        CoreApplication.showToast("Error - check vintage id");
      }

      @Override
      public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call, Response<MerchantCheckoutPricesAndAvailability> response) {
        // Only a response where isSuccessful() is true is handled; any other response is ignored silently.
        if (response.isSuccessful()) {

          CoreApplication.showToast("Ready to buy");
          final MerchantCheckoutPricesAndAvailability body = response.body();

          // clearSession runs on a new thread rather than on the main thread, where Retrofit
          // delivers callbacks on Android.
          new Thread(new Runnable() {
            @Override
            public void run() {

              CartSessionClearer.clearSession(14673884L, body.availability, body.market);

            }
          }).start();

        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered only while started and unregistered in onStop; EventBus requires at least one
    // @Subscribe method on a registered class, which onEventThread provides.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    super.onStop();
  }

  /**
   * Delivered on the main thread; the body does nothing with the event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventThread(CartRefreshEvent cartRefreshEvent) {
  }

}
