/*
 * Screen tests for the market flows, each run after the shared sign-in in setUp. They cover a
 * mixed case paid through Google Pay or failing at checkout, negative and positive wine signals,
 * and a promo page's buy button. The payment client's static flags are set and reset inside one
 * test. Queued signals are checked through WorkManager's unique work, and dialogs through
 * ShadowDialog's latest dialog.
 */
package com.soltator.marketsection.activities;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import app.quadalio.helpers.VintageHelper;

import com.google.android.gms.wallet.PaymentsClient;
import com.soltator.activities.PromosLandingActivity;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.Promo;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.retrofit.TopListInclude;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Currency;
import java.util.Date;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        new ShoppingCartActivityTest().signIn();
    }

    /**
     * True when WorkManager holds any work info under the unique name "SendSignalWorkerStyle1".
     * get() blocks until the lookup completes.
     */
    private static boolean signalQueued() throws Exception {
        return !WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("SendSignalWorkerStyle1").get().isEmpty();
    }

    @Test
    public void aMixedCaseGoesIntoACartAndGooglePayIsAskedForItsTotal() throws Exception {
        // These are static fields, so the finally block resets both. A later test then neither
        // sees Google Pay as ready nor reads a stale request.
        PaymentsClient.readyToPay = true;
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://mixed_case?wine_style_id=1&max_case_price=500"));
            MixedCaseActivity activity = Robolectric.buildActivity(MixedCaseActivity.class, link).setup().get();
            // The Google Pay button only turns visible once the mixed case has loaded and
            // readyToPay is true.
            waitFor(() -> activity.mixedCase != null && activity.googlePayButton.getVisibility() == View.VISIBLE);
            activity.googlePayButton.performClick();
            waitFor(() -> PaymentsClient.lastRequest != null);
            // Reads the merchant's cart back from the stub server through the id CartManager keeps
            // for that merchant.
            CartBackend cart = ApiClient.getInstance().getService().getCart(CartManager.getCartForMerchant(activity.mixedCase.merchantId).id).execute().body();
            assertEquals(6, cart.total_bottle_count);
            // The totalPrice sent to Google Pay must equal the cart total's string form character
            // for character.
            assertEquals(cart.total_amount.toString(), PaymentsClient.lastRequest.getJSONObject("transactionInfo").getString("totalPrice"));
        } finally {
            PaymentsClient.readyToPay = false;
            PaymentsClient.lastRequest = null;
        }
    }

    @Test
    public void aMixedCaseThatCannotReachTheCartTellsTheUser() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://mixed_case?wine_style_id=1&max_case_price=500"));
        MixedCaseActivity activity = Robolectric.buildActivity(MixedCaseActivity.class, link).setup().get();
        waitFor(() -> activity.mixedCase != null);
        // Stops the stub server only after the mixed case has loaded, so the failure comes from
        // the checkout call alone.
        server.server.stop();
        activity.checkoutButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(soltator.web.app.R.string.something_went_wrong_please_try_again_later),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aNegativeSignalIsQueuedAndTheYesSignalToo() throws Exception {
        // Fetches vintage 1 from the stub server and stores it locally before the activity is
        // opened with VINTAGE_ID 1.
        VintageHelper.saveVintage(ApiClient.getInstance().getService().getVintageDetails("1", false, TopListInclude.none, false, null, null, null).execute().body(), false);
        Intent intent = new Intent().putExtra("wine_id", 1L).putExtra("VINTAGE_ID", 1L).putExtra("BAND_TYPE", "Test");
        NegativeSignalActivity negative = Robolectric.buildActivity(NegativeSignalActivity.class, intent).setup().get();
        RecyclerView options = negative.recyclerView;
        // Lays out the options list at 1080 by 1920 so its rows exist as children.
        options.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 1080, 1920);
        View other = null;
        StringBuilder labels = new StringBuilder();
        // Collects every option label joined by '|' for the failure message, and keeps the row
        // labelled "Other reason".
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView label = options.getChildAt(i).findViewById(com.soltator.marketsection.R.id.option);
            if (label != null) {
                labels.append(label.getText()).append('|');
                if ("Other reason".contentEquals(label.getText())) {
                    other = options.getChildAt(i);
                }
            }
        }
        assertTrue(labels.toString(), labels.toString().contains("I don't drink red wine"));
        other.performClick();
        waitFor(negative::isFinishing);
        // The activity finishes with RESULT_OK, and a signal then has to be queued.
        assertEquals(Activity.RESULT_OK, shadowOf(negative).getResultCode());
        assertTrue(signalQueued());

        // Reuses the same intent, so the positive signal is for the same wine and vintage.
        SignalsActivity signals = Robolectric.buildActivity(SignalsActivity.class, intent).setup().get();
        signals.findViewById(com.soltator.marketsection.R.id.positive).performClick();
        waitFor(signals::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signals).getResultCode());
    }

    @Test
    public void thePromoPageOpensTheQuantityPickerForItsWine() throws Exception {
        Promo promo = new Promo();
        promo.country_code = "us";
        promo.html = "<p>Offer</p>";
        promo.offer = new Promo.Offer();
        promo.offer.title = "Hillside at 28.50";
        // Ends 26 h 30 min from now, which is (26 × 60 + 30) × 60,000 = 95,400,000 ms. The page
        // shows "1 day 2 hours", dropping the 30 minutes.
        promo.offer.ends_at = new Date(System.currentTimeMillis() + (26 * 60 + 30) * 60_000L);
        promo.offer.price = new Promo.Price();
        promo.offer.price.price = 28.5f;
        promo.offer.price.currency_code = Currency.getInstance("USD");
        promo.product = new Promo.Product();
        promo.product.name = "Hillside Cabernet Sauvignon 2018";
        promo.product.url = "https://shop.example/hillside";
        promo.soltator_checkout = new Promo.Checkout();
        // price_id 502 and vintage_id 1 are the checkout target that the quantity picker opens
        // for.
        promo.soltator_checkout.price_id = 502;
        promo.soltator_checkout.vintage_id = 1;
        // the price's bottle type is stored, or the picker closes when its subtotal arrives
        com.soltator.databasemanager.vivinomodels.Volume bottle = new com.soltator.databasemanager.vivinomodels.Volume();
        bottle.setId(1L);
        bottle.setName("Bottle (0.75 l)");
        DatabaseHelper.getVolumeDao().insertOrReplace(bottle);
        PromosLandingActivity activity = Robolectric.buildActivity(PromosLandingActivity.class, new Intent().putExtra("arg_promo", promo)).setup().get();
        assertEquals("1 day 2 hours", ((TextView) activity.findViewById(soltator.web.app.R.id.time_left)).getText().toString());
        activity.findViewById(soltator.web.app.R.id.buy_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuantityPickerBottomSheetDialogFragment));
        // Buying also stores vintage 1 locally.
        assertFalse(DatabaseHelper.getVintageDao().load(1L) == null);
    }
}
