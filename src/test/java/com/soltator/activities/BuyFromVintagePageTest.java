package com.soltator.activities;

import static app.account.flow.Waits.waitFor;
import static com.soltator.activities.VintageDetailsTest.open;
import static com.soltator.activities.VintageDetailsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.marketsection.activities.ShoppingCartActivityTest;
import com.soltator.marketsection.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import soltator.web.app.R;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BuyFromVintagePageTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signIn() throws Exception {
        new ShoppingCartActivityTest().signIn();
    }

    static <T extends Fragment> T shown(VintageDetailsActivity page, Class<T> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    static QuantityPickerBottomSheetDialogFragment buy(VintageDetailsActivity page) {
        row(page, page.detailsSection).itemView.findViewById(R.id.vc_buy_button).performClick();
        waitFor(() -> shown(page, QuantityPickerBottomSheetDialogFragment.class) != null
                && shown(page, QuantityPickerBottomSheetDialogFragment.class).plusButton.isEnabled());
        return shown(page, QuantityPickerBottomSheetDialogFragment.class);
    }

    static Intent upsell(VintageDetailsActivity page) {
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent upsell = shadowOf(page).getNextStartedActivity();
        assertEquals(UpsellingActivity.class.getName(), upsell.getComponent().getClassName());
        return upsell;
    }

    @Test
    public void theBuyButtonsPickerOffersTheBottleSizesAndAddsBothToTheCart() throws Exception {
        CoreApplication.instance.getPreferences().edit().putString("pref_key_zip", "94110").commit();
        VintageDetailsActivity page = open(1);
        QuantityPickerBottomSheetDialogFragment picker = buy(page);
        assertEquals("Bottle (0.75 l)", picker.bottleTypeText.getText().toString());
        assertEquals(Arrays.asList("Bottle (0.75 l)", "Magnum (1.5 l)"), Arrays.asList(picker.bottleTypePicker.getDisplayedValues()));
        picker.getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);

        QuantityPickerBottomSheetDialogFragment magnum = buy(page);
        shadowOf(magnum.bottleTypePicker).getOnValueChangeListener().onValueChange(magnum.bottleTypePicker, 0, 1);
        waitFor(() -> magnum.pricePerBottleText.getText().toString().endsWith("/ 1.5 l"));
        magnum.getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);

        CartBackend cart = ApiClient.getInstance().getService().getCart(CartManager.getCartForMerchant(2).id).execute().body();
        assertEquals(2, cart.items.size());
        assertEquals(Arrays.asList(502L, 507L), Arrays.asList(cart.items.get(0).price_id, cart.items.get(1).price_id));
    }

    @Test
    public void aGoodZipCodeGoesOnTheFirstCartAndIsNotAskedAgain() throws Exception {
        VintageDetailsActivity page = open(1);
        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> shown(page, InputZipCodeBottomSheetDialogFragment.class) != null
                && shown(page, InputZipCodeBottomSheetDialogFragment.class).progressView.getVisibility() == View.GONE);
        InputZipCodeBottomSheetDialogFragment zip = shown(page, InputZipCodeBottomSheetDialogFragment.class);
        zip.zipInputLayout.getEditText().setText("941");
        zip.submitButton.performClick();
        assertEquals("Use the format #####", zip.zipInputLayout.getError().toString());
        zip.zipInputLayout.getEditText().setText("10001");
        zip.submitButton.performClick();
        upsell(page);
        CartBackend cart = ApiClient.getInstance().getService().getCart(CartManager.getCartForMerchant(2).id).execute().body();
        assertEquals("10001", cart.shipping_zip);

        buy(page).getDialog().findViewById(R.id.add_to_cart).performClick();
        upsell(page);
        assertTrue(shown(page, InputZipCodeBottomSheetDialogFragment.class) == null);
    }
}
