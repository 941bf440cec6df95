/*
 * Opens the cart screen against the stub server's carts made by ShoppingCartActivityTest.fill. It
 * checks the color picks bands, a row's quantity picker and a row whose vintage is null. The
 * fragment's list is bound to a fresh RecyclerView that is measured and laid out at 1080 by 1920,
 * so the first row exists as a child view that can be clicked or read.
 */
package com.soltator.marketsection.activities;

import static app.account.flow.Waits.waitFor;
import static com.soltator.marketsection.activities.ShoppingCartActivityTest.fill;
import static com.soltator.marketsection.activities.ShoppingCartActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.market.bands.ColorPicksBand;
import app.quadalio.cart.CartManager;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.marketsection.R;
import com.soltator.marketsection.ShoppingCartFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theCartShowsTheMerchantsBestRedsForTheUserButNoWhitesItLacks() throws Exception {
        new ShoppingCartActivityTest().signIn();
        // One bottle of price 501 goes into the user's cart with a US address. No cart id is
        // passed to the activity, so it opens the only cart.
        fill(501, 1);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Waits until the cart fragment is shown and at least one ColorPicksBand has loaded.
        waitFor(() -> shown(activity) instanceof ShoppingCartFragment && ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .anyMatch(band -> band instanceof ColorPicksBand && ((ColorPicksBand) band).loaded));
        // Takes the first loaded color band in the merge adapter's order.
        ColorPicksBand reds = (ColorPicksBand) ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .filter(band -> band instanceof ColorPicksBand && ((ColorPicksBand) band).loaded).findFirst().get();
        assertEquals("Best reds for you", reds.getTitle());
        // the merchant's other two reds; the wine in the cart is left out
        assertEquals(2, reds.section.getItemCount());
        // Exactly one color band must stay unloaded. The test name ties it to the whites the
        // merchant lacks.
        waitFor(() -> ((ShoppingCartFragment) shown(activity)).mergeAdapter.adapters.stream()
                .filter(band -> band instanceof ColorPicksBand && !((ColorPicksBand) band).loaded).count() == 1);
    }

    @Test
    public void aCartRowsQuantityPickerChangesItsBottles() throws Exception {
        new ShoppingCartActivityTest().signIn();
        CartBackend cart = fill(501, 1);
        // Stores the cart locally so the activity can find it by the id passed in the intent.
        CartManager.saveCart(cart);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent().putExtra("ARG_SHOPPING_CART_ID", cart.id)).setup().get();
        waitFor(() -> shown(activity) instanceof ShoppingCartFragment);
        ShoppingCartFragment fragment = (ShoppingCartFragment) shown(activity);
        // The fragment's own list is not laid out under the test, so a separate RecyclerView gets
        // the same adapter. The fixed 1080 by 1920 measure and layout make getChildAt(0) the first
        // cart row.
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(fragment.cartSectionsAdapter);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.quantity_picker).performClick();
        // A one-slot array lets the lambda below store the picker it finds, since a lambda cannot
        // assign a local variable.
        QuantityPickerBottomSheetDialogFragment[] picker = new QuantityPickerBottomSheetDialogFragment[1];
        waitFor(() -> (picker[0] = (QuantityPickerBottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QuantityPickerBottomSheetDialogFragment.TAG)) != null && picker[0].plusButton.isEnabled());
        picker[0].plusButton.performClick();
        // The plus button takes the count from 1 to 2. The subtotal contains "64", which is 2
        // bottles × 32.
        waitFor(() -> picker[0].bottleCount == 2 && picker[0].subTotalAmountText.getText().toString().contains("64"));
        // The change button's id belongs to the app's R, not the market section's.
        picker[0].getDialog().findViewById(soltator.web.app.R.id.change).performClick();
        // The fragment's cart reaches 2 bottles only after the change has gone through.
        waitFor(() -> fragment.cart.total_bottle_count == 2);
    }

    @Test
    public void aCartRowWhoseWineIsMissingStillShowsItsBottles() throws Exception {
        new ShoppingCartActivityTest().signIn();
        CartBackend cart = fill(501, 2);
        // Clears the vintage of the first item before saving, so the row must be drawn without its
        // wine.
        cart.items.get(0).vintage = null;
        CartManager.saveCart(cart);
        ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class,
                new Intent().putExtra("ARG_SHOPPING_CART_ID", cart.id)).setup().get();
        waitFor(() -> shown(activity) instanceof ShoppingCartFragment);
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(((ShoppingCartFragment) shown(activity)).cartSectionsAdapter);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        // The row still shows the 2 bottles passed to fill.
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.quantity)).getText().toString());
    }
}
