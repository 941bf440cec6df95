/*
 * Walks the checkout screens against the local server with cart 301 loaded: delivery and billing
 * forms, the order summary, carrier and ice-pack choices, address search and the option pickers.
 * Each test starts activities through start, which records their controllers so @After can pause,
 * stop and destroy them. Results go back by hand through receiveResult, as Robolectric does not
 * pass them between activities. Server effects are read from the rule's database and local cart
 * state from CartManager; card payments decline until Stripe.approveCards is set true, and @Before
 * sets it to false.
 */
package com.soltator.checkout.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static com.soltator.checkout.activities.WineClubSignupTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.checkout.ShippingOptionsActivity;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.marketsection.dialogfragments.TemperatureControlInfoFragment;
import com.soltator.restmanager.vivinomodels.OptionBackend;
import com.soltator.views.TextInputLayoutWithEditText;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Collections;
import java.util.HashMap;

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
        // the seeded cart 301 is Carl's (Anna starts with no cart)
        AuthApi.loginWithPassword("carl@users.example", "carl-secret");
        // Marks age as verified and the country as "us" before any screen opens.
        CoreApplication.instance.getPreferences().edit().putBoolean("pref_key_is_age_verified", true)
                .putString("pref_key_country", "us").commit();
        // Fetches cart 301 synchronously with execute() and saves it into CartManager, where the
        // screens look it up.
        CartManager.saveCart(ApiClient.getInstance().getService().getCart(301).execute().body());
        // The flag is static and one test sets it true, so it is reset before every test.
        Stripe.approveCards = false;
    }

    /**
     * Holds every controller start created, in order; closeActivities walks this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The activities of a test leave the event bus (a static) when it ends. */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : started) {
            // The calls follow the lifecycle order that setup() began.
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the activity is ready for clicks when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    static Intent next(Activity activity) {
        // Each call removes one started intent and returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds an address in San Francisco, "us"; only street, state and zip vary, and state may be
     * null.
     */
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
    Intent billingResult() throws InterruptedException {
        CheckoutFormState state = new CheckoutFormState();
        state.deliveryAddress = address("1 Market Street", "CA", "94105");
        state.paymentOption = new CardFactory();
        Intent intent = new Intent().putExtra("countryCode", "us").putExtra("ARG_SHOPPING_CART_ID", 301L)
                .putExtra("ARG_ADDRESS_INTENT_DATA", state);
        BillingAddressActivity billing = start(BillingAddressActivity.class, intent);
        // Waits until the payment helper exists before card data is typed.
        idleUntil(() -> billing.paymentHelper != null);
        // Switching to the delivery address as billing hides the billing fields.
        billing.sameAsDeliverySwitch.performClick();
        assertEquals(View.GONE, billing.billingContainer.getVisibility());
        billing.cardNumberInput.getEditText().setText("4242424242424242");
        billing.cardExpiryInput.getEditText().setText("1230");
        billing.cardCvcInput.getEditText().setText("123");
        billing.continueView.performClick();
        // Null when the card is declined, as then the screen sets no result intent.
        return shadowOf(billing).getResultIntent();
    }

    OrderSummaryActivity summary() throws InterruptedException {
        OrderSummaryActivity summary = start(OrderSummaryActivity.class, new Intent().putExtra("ARG_SHOPPING_CART_ID", 301L));
        // addressFormat being set and loadingCount back at 0 mean all of the summary's loads have
        // finished.
        idleUntil(() -> summary.addressFormat != null && summary.loadingCount.get() == 0);
        return summary;
    }

    static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        // Measures, then lays out at 1000 by 3000 so rows get view holders before one is clicked.
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void placingACardOrderStoresItAndOpensTheConfirmation() throws Exception {
        assertNull("the card stand-in declines by default", billingResult());
        // Idles the main looper so the decline toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Your card was declined.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Stripe.approveCards = true;
        Intent paid = billingResult();
        PurchaseOrderBody order = (PurchaseOrderBody) paid.getSerializableExtra("PURCHASE_ORDER");
        // The billing result carries an order body with a payment source id starting "src_" and
        // the billing street.
        assertTrue(order.payment.source_id.startsWith("src_"));
        assertEquals("1 Market Street", order.payment.fullAddress.get("street"));

        OrderSummaryActivity summary = summary();
        assertEquals("Continue with credit card", summary.continueButton.getText().toString());
        // Continue opens the delivery step; feeding its result back with the paid intent turns the
        // button into "Place order".
        summary.continueButton.performClick();
        Intent delivery = next(summary);
        shadowOf(summary).receiveResult(delivery, Activity.RESULT_OK, paid);
        assertEquals("Place order", summary.continueButton.getText().toString());
        // The legal consent box has to be ticked before the order can be placed.
        summary.findViewById(R.id.legal_consent).performClick();
        summary.continueButton.performClick();

        Intent confirmation = opened(summary);
        assertEquals(OrderConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        JsonObject stored = server.server.db.table("purchase_orders").values().iterator().next();
        assertEquals("New", stored.get("status").getAsString());
        // Placing stores the order as New with total 73.95, the cart's 2 bottles as the dialog
        // below confirms.
        assertEquals(73.95, stored.get("total_amount").getAsDouble(), 0.001);
        // The server's cart 301 is deleted once the order exists.
        assertEquals(null, server.server.db.get("carts", 301));

        OrderConfirmationActivity confirmed = start(OrderConfirmationActivity.class, confirmation);
        assertTrue(((TextView) confirmed.findViewById(R.id.order_number)).getText().toString().contains(stored.get("id").getAsString()));
        // Idles the main looper so the order dialog shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Order " + stored.get("id").getAsString() + ": 2 bottles, $73.95", 
                ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirmed.findViewById(R.id.go_home).performClick();
        // Going home starts an activity with show_tab 4.
        assertEquals(4, shadowOf(confirmed).getNextStartedActivity().getIntExtra("show_tab", 0));
    }

    @Test
    public void anUnpaidPayPalOrderEndsInThePaymentFailedPath() throws Exception {
        OrderSummaryActivity summary = summary();
        // Selects the payment method at position 1, the second one.
        click(summary.paymentMethodsList, 1);
        assertEquals("Continue with paypal", summary.continueButton.getText().toString());
        summary.continueButton.performClick();
        CheckoutFormState state = new CheckoutFormState();
        state.deliveryAddress = address("1 Market Street", "CA", "94105");
        // The delivery step's result carries the address in ARG_ADDRESS_INTENT_DATA.
        shadowOf(summary).receiveResult(next(summary), Activity.RESULT_OK,
                new Intent().putExtra("ARG_ADDRESS_INTENT_DATA", state));
        summary.findViewById(R.id.legal_consent).performClick();
        summary.continueButton.performClick();

        // Placing the order opens an external payment page.
        assertTrue(opened(summary).getData().toString().startsWith("https://paypal.example/"));
        JsonObject stored = server.server.db.table("purchase_orders").values().iterator().next();
        // Without payment the order waits at Awaiting_Payment_Auth.
        assertEquals("Awaiting_Payment_Auth", stored.get("status").getAsString());
        // started.get(0) is the summary; pausing and resuming it starts two activities, compared
        // as a set so their order does not matter.
        started.get(0).pause().resume();
        assertEquals(new HashSet<>(Arrays.asList("com.soltator.activities.MainActivity",
                "com.soltator.marketsection.activities.OrderHistoryActivity")),
                new HashSet<>(Arrays.asList(next(summary).getComponent().getClassName(), next(summary).getComponent().getClassName())));
    }

    @Test
    public void theDeliveryFormIsCheckedConfirmedAndGoesOnToBilling() throws Exception {
        DeliveryAddressActivity delivery = start(DeliveryAddressActivity.class, new Intent()
                .putExtra("countryCode", "us").putExtra("ARG_SHOPPING_CART_ID", 301L));
        idleUntil(() -> delivery.addressForm != null);
        delivery.continueView.performClick();
        // Continuing with an empty form marks name as Required and starts nothing.
        assertEquals("Required", delivery.addressForm.inputs.get("name").getEditText().getError().toString());
        assertNull(next(delivery));

        // State is left null here and picked through the state picker next.
        HashMap<String, String> entered = address("350 Fifth Avenue", null, "94105");
        for (String key : new String[] {"name", "email", "street", "city", "zip"}) {
            delivery.addressForm.inputs.get(key).getEditText().setText(entered.get(key));
        }
        // Tapping state opens the picker; its NY result is fed back and shown as "New York".
        delivery.addressForm.inputs.get("state").performClick();
        Intent picker = next(delivery);
        shadowOf(delivery).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ARG_FIELD_KEY", "state")
                .putExtra("ARG_SELECTED_KEY", "NY"));
        assertEquals("New York", delivery.addressForm.inputs.get("state").getEditText().getText().toString());
        delivery.continueView.performClick();

        Intent check = opened(delivery);
        ConfirmAddressActivity confirm = start(ConfirmAddressActivity.class, check);
        // Zip 94105 does not fit NY, so the confirm screen lists the mismatch yet still lets the
        // user continue with RESULT_OK.
        assertEquals("The zip code 94105 is not in NY",
                ((TextView) confirm.errorFieldsContainer.getChildAt(0)).getText().toString());
        confirm.continueButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Feeding the confirmation's OK back saves the address on the server cart and opens
        // billing.
        shadowOf(delivery).receiveResult(check, Activity.RESULT_OK, null);
        Intent billing = opened(delivery);
        assertEquals(BillingAddressActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("NY", ((CheckoutFormState) billing.getSerializableExtra("ARG_ADDRESS_INTENT_DATA")).deliveryAddress.get("state"));
        assertEquals("NY", server.server.db.get("carts", 301).get("shipping_state").getAsString());
        assertEquals("the chosen shipping stays", "ups_ground", server.server.db.get("carts", 301).get("carrier_service_system_id").getAsString());
    }

    @Test
    public void theSummaryMovesTheCartToAChangedAddressOrShowsWhyNot() throws Exception {
        OrderSummaryActivity summary = summary();
        CheckoutFormState moved = new CheckoutFormState();
        // The changed address travels in addressFields.
        moved.addressFields = address("350 Fifth Avenue", "NY", "10118");
        summary.continueButton.performClick();
        Intent delivery = next(summary);
        shadowOf(summary).receiveResult(delivery, Activity.RESULT_OK, new Intent().putExtra("ARG_ADDRESS_INTENT_DATA", moved));
        // The cart update is asynchronous, so the test waits for the local cart to reach NY.
        idleUntil(() -> "NY".equals(CartManager.getCart(301).shipping_state));
        assertEquals("10118", server.server.db.get("carts", 301).get("shipping_zip").getAsString());
        assertEquals("ups_ground", CartManager.getCart(301).carrier_service_system_id);

        // A move to TX is refused: the address field gets the shop's error and the cart keeps NY.
        moved.addressFields = address("1 Main Street", "TX", "75001");
        shadowOf(summary).receiveResult(delivery, Activity.RESULT_OK, new Intent().putExtra("ARG_ADDRESS_INTENT_DATA", moved));
        idleUntil(() -> summary.binding.addressField.getEditText().getError() != null);
        assertEquals("Hillside Wine Shop does not deliver to this state", summary.binding.addressField.getEditText().getError().toString());
        assertEquals("NY", CartManager.getCart(301).shipping_state);
    }

    @Test
    public void aCarrierChoiceIsKeptOrRolledBackAndTheIcePackIsAdded() throws Exception {
        OrderSummaryActivity summary = summary();
        // Row 2 picks another carrier service, raising the total by 10.00, from 73.95 to 83.95.
        click(summary.shippingOptionsRecycler, 2);
        idleUntil(() -> "ups_2day".equals(CartManager.getCart(301).carrier_service_system_id));
        assertEquals(83.95, summary.cart.total_amount.doubleValue(), 0.001);

        // Deleting carrier service 3 on the server makes the next choice fail.
        server.server.db.remove("carrier_services", 3);
        click(summary.shippingOptionsRecycler, 3);
        // The adapter selects the tapped service at once, before the server answers.
        assertEquals("fedex_overnight", summary.shippingOptionsAdapter.options.selectedServiceId);
        idleUntil(() -> summary.errorDialog.isShowing());
        // After the error dialog the selection rolls back to the last accepted service.
        assertEquals("ups_2day", summary.shippingOptionsAdapter.options.selectedServiceId);

        // Row 4 opens the full list of shipping options.
        click(summary.shippingOptionsRecycler, 4);
        assertEquals(ShippingOptionsActivity.class.getName(), next(summary).getComponent().getClassName());
        // Row 5 holds the ice-pack info link; its activity is started by hand and its result
        // forwarded to the summary.
        summary.shippingOptionsRecycler.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.ice_pack_info).performClick();
        Intent info = next(summary);
        IcePackInfoActivity icePack = start(IcePackInfoActivity.class, info);
        icePack.findViewById(R.id.ice_pack_accept).performClick();
        shadowOf(summary).receiveResult(info, shadowOf(icePack).getResultCode(), shadowOf(icePack).getResultIntent());
        // Accepting the ice pack sets ice_pack on the server cart.
        idleUntil(() -> server.server.db.get("carts", 301).get("ice_pack").getAsBoolean());
    }

    @Test
    public void theAddressSearchNarrowsDownAndFillsTheForm() throws Exception {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        DeliveryAddressActivity delivery = start(DeliveryAddressActivity.class, new Intent()
                .putExtra("countryCode", "dk").putExtra("ARG_SHOPPING_CART_ID", 301L));
        delivery.findViewById(R.id.address_search).performClick();
        // The search tap finishes the delivery screen and starts the address finder instead.
        assertTrue(delivery.isFinishing());
        AddressFinderActivity finder = start(AddressFinderActivity.class, next(delivery));
        // The finder takes the cart's country "us", not the "dk" passed to the delivery screen.
        assertEquals("the cart's country", "us", finder.countryCode);
        RecyclerView list = finder.findViewById(R.id.address_list);
        finder.searchView.setQuery("market", false);
        // The query narrows to one entry; clicking it expands to two addresses, and clicking the
        // first opens the filled form.
        idleUntil(() -> finder.adapter.getItemCount() == 1);
        click(list, 0);
        idleUntil(() -> finder.adapter.getItemCount() == 2);
        click(list, 0);
        Intent form = opened(finder);
        assertEquals(DeliveryAddressActivity.class.getName(), form.getComponent().getClassName());
        DeliveryAddressActivity filled = start(DeliveryAddressActivity.class, form);
        idleUntil(() -> filled.addressForm != null);
        assertEquals("1 Market Street", filled.addressForm.inputs.get("street").getEditText().getText().toString());
        // The form's intent carries cart 301 along.
        assertEquals(301L, form.getLongExtra("ARG_SHOPPING_CART_ID", 0));
    }

    @Test
    public void thePickersReturnTheChoice() throws Exception {
        // Each option is a single-entry map from a state key to its display name.
        ArrayList<HashMap<String, String>> states = new ArrayList<>();
        states.add(new HashMap<>(Collections.singletonMap("CA", "California")));
        states.add(new HashMap<>(Collections.singletonMap("NY", "New York")));
        FieldTypeActivity fields = start(FieldTypeActivity.class, new Intent()
                .putExtra("ARG_FIELD_KEY", "state").putExtra("ARG_OPTIONS", states));
        // Position 2 returns the key NY, so one row comes before the two options.
        click(fields.findViewById(R.id.recycler_view), 2);
        assertEquals("NY", shadowOf(fields).getResultIntent().getStringExtra("ARG_SELECTED_KEY"));

        DeliveryInstructionsActivity instructions = start(DeliveryInstructionsActivity.class, new Intent().putExtra("ARG_SHOPPING_CART_ID", 301L));
        // Row 1 of the delivery instructions returns the chosen option as a Serializable extra.
        click(instructions.findViewById(R.id.recycler_view), 1);
        OptionBackend chosen = (OptionBackend) shadowOf(instructions).getResultIntent().getSerializableExtra("ARG_SELECTED_OPTION");
        assertEquals("Leave at the front door", chosen.name);
    }

    @Test
    public void theTestPageOpensTheCheckoutScreens() throws Exception {
        CheckoutLandingpage page = start(CheckoutLandingpage.class, new Intent());
        // Waits for the carts to load, so the payment button can pass cart 301.
        idleUntil(() -> !CartManager.carts.isEmpty());
        page.paymentButton.performClick();
        assertEquals(301L, shadowOf(page).getNextStartedActivity().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        page.shippingFormButton.performClick();
        assertEquals(DeliveryAddressActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.billingFormButton.performClick();
        assertEquals(BillingAddressActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.addressSearchButton.performClick();
        assertEquals(AddressFinderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void temperatureControlReadMoreOpensTheHelpPage() throws Exception {
        FragmentActivity host = start(FragmentActivity.class, new Intent());
        new TemperatureControlInfoFragment().show(host.getSupportFragmentManager(), "info");
        shadowOf(Looper.getMainLooper()).idle();
        TemperatureControlInfoFragment shown = (TemperatureControlInfoFragment) host.getSupportFragmentManager().findFragmentByTag("info");
        shown.getDialog().findViewById(R.id.read_more).performClick();
        // Read more opens a page whose address ends in "temperature-controlled-shipping".
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().endsWith("temperature-controlled-shipping"));
    }
}
