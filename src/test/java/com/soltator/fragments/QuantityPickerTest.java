/*
 * Drives the quantity picker and zip code bottom sheets over a plain BaseActivity, with the
 * sign-in from ShoppingCartActivityTest and a local bottle volume row. The picker test raises the
 * count to 2 and adds the bottles to merchant 2's cart, which opens UpsellingActivity for that
 * cart with the server agreeing on the count. The limit test asks for 6 bottles and expects a
 * refusal that leaves the count at 1. The zip test checks the sheet's validation errors, then a
 * valid zip that reaches the server cart and the cached cart without losing its coupon.
 */
package com.soltator.fragments;

import static com.soltator.marketsection.activities.ShoppingCartActivityTest.fill;
import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.database.DatabaseHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.marketsection.UpsellingFragment;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;
import com.soltator.marketsection.activities.UpsellingActivity;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class QuantityPickerTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // A new ShoppingCartActivityTest instance is used only for its sign-in steps.
        new ShoppingCartActivityTest().signIn();
        Volume bottle = new Volume();
        bottle.setId(1L);
        bottle.setName("Bottle (0.75 l)");
        bottle.short_name = "0.75 l";
        // insertOrReplace stores the volume with id 1 whether or not a row with that id already
        // exists.
        DatabaseHelper.getVolumeDao().insertOrReplace(bottle);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Shows the picker with the given source label. It returns once the plus button exists and is
     * enabled, the state the tests start from.
     */
    private QuantityPickerBottomSheetDialogFragment openPicker() throws InterruptedException {
        QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstanceWithSource(null, 1, 1, null, "WE results");
        picker.show(activity.getSupportFragmentManager(), "picker");
        waitFor(() -> picker.plusButton != null && picker.plusButton.isEnabled());
        return picker;
    }

    @Test
    public void thePickerAddsTheBottlesToTheCheapestMerchantsCartAndOpensTheUpsell() throws Exception {
        // The stored zip code is in place before the picker loads.
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        QuantityPickerBottomSheetDialogFragment picker = openPicker();
        // The price chosen for checkout is the one with id 502.
        assertEquals(502, picker.checkoutPrice.id);
        picker.plusButton.performClick();
        // Two bottles bring the subtotal to an amount containing "57".
        waitFor(() -> picker.subTotalAmountText.getText().toString().contains("57"));

        picker.getDialog().findViewById(R.id.add_to_cart).performClick();
        // peekNextStartedActivity leaves the intent in place while polling. getNextStartedActivity
        // then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent upsell = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpsellingActivity.class.getName(), upsell.getComponent().getClassName());
        CartBackend cart = CartManager.getCartForMerchant(2);
        // The upsell screen receives the id of merchant 2's cart.
        assertEquals(cart.id, upsell.getLongExtra("ARG_SHOPPING_CART_ID", 0));
        // Asks the stub server directly, so the assert checks the stored cart rather than the
        // cached one.
        assertEquals(2, ApiClient.getInstance().getService().getCart(cart.id).execute().body().total_bottle_count);

        UpsellingActivity upselling = Robolectric.buildActivity(UpsellingActivity.class, upsell).setup().get();
        // Waits for the fragment, its list and at least three rows before reading the cart.
        waitFor(() -> upselling.upsellingFragment != null && upselling.upsellingFragment.recyclerView != null
                && upselling.upsellingFragment.recyclerView.getAdapter().getItemCount() >= 3);
        UpsellingFragment fragment = upselling.upsellingFragment;
        // The first cart item holds the two bottles added.
        assertEquals(2, fragment.cart.items.get(0).bottle_count);
    }

    @Test
    public void moreBottlesThanTheMerchantHasAreRefused() throws Exception {
        QuantityPickerBottomSheetDialogFragment picker = openPicker();
        // Asking for 6 bottles is refused. The error shows, the count stays 1, and the limit reads
        // 1.
        picker.changeQuantity(6);
        waitFor(() -> picker.errorMessageText.getVisibility() == View.VISIBLE);
        assertEquals("Only 6 bottles left", picker.errorMessageText.getText().toString());
        assertEquals(1, picker.bottleCount);
        assertEquals(1, (int) picker.maxAvailableCount);
    }

    @Test
    public void theZipCodeIsRequiredInTheMasksLengthAndThenSetOnTheCarts() throws Exception {
        // a cart with a coupon, which a new zip code keeps
        CartBackend cart = ApiClient.getInstance().getService().updateCart(fill(501, 1).id,
                new PutCartBody("WELCOME10", "us", "CA", null, "94110", null)).execute().body();
        // Caches the server's cart locally, since the zip sheet and CartManager read carts from
        // the cache.
        CartManager.cacheCarts(Arrays.asList(cart));
        InputZipCodeBottomSheetDialogFragment zip = InputZipCodeBottomSheetDialogFragment.newInstance(null, "Test", "us", false, cart.id);
        zip.show(activity.getSupportFragmentManager(), "zip");
        // The sheet is ready once its progress view is GONE.
        waitFor(() -> zip.progressView != null && zip.progressView.getVisibility() == View.GONE);

        zip.submitButton.performClick();
        // An empty field gives "Required".
        assertEquals("Required", zip.zipInputLayout.getError().toString());
        zip.zipInputLayout.getEditText().setText("941");
        zip.submitButton.performClick();
        // Three digits do not match the five-digit mask, so the format error shows.
        assertEquals("Use the format #####", zip.zipInputLayout.getError().toString());

        zip.zipInputLayout.getEditText().setText("10001");
        zip.submitButton.performClick();
        // A valid zip first updates the cached cart. The server copy is then checked too.
        waitFor(() -> "10001".equals(CartManager.getCart(cart.id).shipping_zip));
        CartBackend updated = ApiClient.getInstance().getService().getCart(cart.id).execute().body();
        assertEquals("10001", updated.shipping_zip);
        // The new zip keeps the WELCOME10 coupon set on the cart.
        assertEquals("WELCOME10", updated.coupon_discount.code);
        waitFor(() -> !zip.isAdded());
        // The sheet closes and the zip is also saved as the stored preference.
        assertTrue(CoreApplication.instance.getPreferences().getString("pref_key_zip", "").equals("10001"));
    }
}
