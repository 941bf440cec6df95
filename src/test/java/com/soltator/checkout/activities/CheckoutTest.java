package com.soltator.checkout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.views.TextInputLayoutWithEditText;
import com.stripe.android.Stripe;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.account.auth.AuthApi;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import app.quadalio.checkout.payment.CardFactory;
import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @Rule public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        CoreApplication.instance.getPreferences().edit().putBoolean("pref_key_is_age_verified", true)
                .putString("pref_key_country", "us").commit();
        CartManager.saveCart(ApiClient.getInstance().getService().getCart(301).execute().body());
        Stripe.approveCards = false;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HashMap<String, String> address(String street, String state, String zip) {
        HashMap<String, String> address = new HashMap<>();
        address.put("name", "Anna Berg");
        address.put("email", "anna@users.example");
        address.put("street", street);
        address.put("city", "San Francisco");
        address.put("state", state);
        address.put("zip", zip);
        address.put("country", "us");
        return address;
    }

    /** The billing screen's result for a card: the delivery address as billing address, and the card. */
    static Intent billingResult() throws InterruptedException {
        CheckoutFormState state = new CheckoutFormState();
        state.deliveryAddress = address("1 Market Street", "CA", "94105");
        state.paymentOption = new CardFactory();
        Intent intent = new Intent().putExtra("countryCode", "us").putExtra("ARG_SHOPPING_CART_ID", 301L)
                .putExtra("ARG_ADDRESS_INTENT_DATA", state);
        BillingAddressActivity billing = Robolectric.buildActivity(BillingAddressActivity.class, intent).setup().get();
        idleUntil(() -> billing.paymentHelper != null);
        billing.sameAsDeliverySwitch.performClick();
        assertEquals(View.GONE, billing.billingContainer.getVisibility());
        billing.cardNumberInput.getEditText().setText("4242424242424242");
        billing.cardExpiryInput.getEditText().setText("1230");
        billing.cardCvcInput.getEditText().setText("123");
        billing.continueView.performClick();
        return shadowOf(billing).getResultIntent();
    }

    @Test
    public void placingACardOrderStoresItAndOpensTheConfirmation() throws Exception {
        Stripe.approveCards = true;
        Intent paid = billingResult();
        PurchaseOrderBody order = (PurchaseOrderBody) paid.getSerializableExtra("PURCHASE_ORDER");
        assertTrue(order.payment.source_id.startsWith("src_"));
        assertEquals("1 Market Street", order.payment.fullAddress.get("street"));

        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class,
                new Intent().putExtra("ARG_SHOPPING_CART_ID", 301L)).setup().get();
        idleUntil(() -> summary.addressFormat != null && summary.loadingCount.get() == 0);
        assertEquals("Continue with credit card", summary.continueButton.getText().toString());
        summary.continueButton.performClick();
        Intent delivery = shadowOf(summary).getNextStartedActivityForResult().intent;
        shadowOf(summary).receiveResult(delivery, Activity.RESULT_OK, paid);
        assertEquals("Place order", summary.continueButton.getText().toString());
        summary.findViewById(R.id.legal_consent).performClick();
        summary.continueButton.performClick();
        idleUntil(() -> shadowOf(summary).peekNextStartedActivity() != null);

        Intent confirmation = shadowOf(summary).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        JsonObject stored = server.server.db.table("purchase_orders").values().iterator().next();
        assertEquals("New", stored.get("status").getAsString());
        assertEquals(73.95, stored.get("total_amount").getAsDouble(), 0.001);
        assertEquals(null, server.server.db.get("carts", 301));

        OrderConfirmationActivity confirmed = Robolectric.buildActivity(OrderConfirmationActivity.class, confirmation).setup().get();
        assertTrue(((TextView) confirmed.findViewById(R.id.order_number)).getText().toString().contains(stored.get("id").getAsString()));
        confirmed.findViewById(R.id.go_home).performClick();
        assertEquals(4, shadowOf(confirmed).getNextStartedActivity().getIntExtra("show_tab", 0));
    }
}
