/*
 * Click handler for the quantity picker's add-to-cart button. It copies the picker's cart,
 * vintage, price, bottle count and source into AddToCartArgs, checks whether a zip code is stored,
 * and then loads the address format for the picker's country. If the format needs a zip and none
 * is stored, the zip sheet opens with those arguments and the picker closes. Otherwise, including
 * when the format fails to load, the bottles are added at once.
 */
package app.core.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.quadalio.cart.AddressValidator;
import app.quadalio.cart.CartManager;

import com.soltator.CoreApplication;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.address.AddressFormat;

/**
 * The picker's "add to cart": the bottles go into the merchant's cart; when the country's carts
 * need a zip code that the user has not given yet, it is asked for first.
 */
public class AddToCartClickListener implements View.OnClickListener {
    public final QuantityPickerBottomSheetDialogFragment picker;

    public AddToCartClickListener(QuantityPickerBottomSheetDialogFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        QuantityPickerBottomSheetDialogFragment picker = this.picker;
        AppCompatActivity activity = (AppCompatActivity) picker.getActivity();
        // Built before the asynchronous lookup, so changes made to the picker's count or price
        // after the click do not affect this add.
        QuantityPickerBottomSheetDialogFragment.AddToCartArgs args = new QuantityPickerBottomSheetDialogFragment.AddToCartArgs(
                picker.cartBackend, picker.vintageId, null, picker.checkoutPrice, picker.bottleCount, picker.sourceString,
                picker.fromScreen != null ? picker.fromScreen.screenName : null, null, null, picker.merchantId);
        // Read at click time, so a zip saved while the format is loading is not seen by the
        // callback.
        boolean zipKnown = !TextUtils.isEmpty(CoreApplication.instance.getPreferences().getString("pref_key_zip", null));
        CartManager.fetchAddressFormat(activity, picker.countryCode, new CartManager.CartHolder() {
            @Override
            public void onAddressFormatLoaded(AddressFormat addressFormat) {
                // A null format is treated as not needing a zip and goes straight to adding.
                if (!zipKnown && addressFormat != null && AddressValidator.isZipRequired(addressFormat.ship_to)) {
                    InputZipCodeBottomSheetDialogFragment zip = InputZipCodeBottomSheetDialogFragment.newInstance(args,
                            picker.sourceString, picker.countryCode, false, null);
                    // Shown from the picker's parent fragment manager, so the sheet stays up after
                    // the picker is dismissed on the next line.
                    zip.show(picker.getParentFragmentManager(), "InputZipCode");
                    picker.dismiss();
                } else {
                    QuantityPickerBottomSheetDialogFragment.addToCart(activity, picker, picker.progressBar, args);
                }
            }

            @Override
            public void onAddressFormatError(String errorCode, String errorMessage) {
                // A format error does not block the purchase; the add goes ahead without asking
                // for a zip.
                QuantityPickerBottomSheetDialogFragment.addToCart(activity, picker, picker.progressBar, args);
            }
        });
    }
}
