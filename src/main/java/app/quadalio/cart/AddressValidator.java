package app.quadalio.cart;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.checkout.util.CheckoutUtils;
import app.quadalio.events.cart.CartChangedEvent;
import app.quadalio.helpers.AdventureSession;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.ShipTo;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import soltator.web.app.R;

/** Which parts of a shipping address a country's address format asks for. No format asks for none. */
public class AddressValidator {

    public static boolean isStateRequired(ShipTo shipTo) {
        return shipTo != null && shipTo.state_required;
    }

    public static boolean requiresState(ShipTo shipTo) {
        return isStateRequired(shipTo);
    }

    public static boolean isZipRequired(ShipTo shipTo) {
        return shipTo != null && shipTo.zip_required;
    }

    public static boolean requiresZip(ShipTo shipTo) {
        return isZipRequired(shipTo);
    }

    public static boolean isPostcodeRequired(ShipTo shipTo) {
        return isZipRequired(shipTo);
    }

    /**
     * Asks for the state the carts of the country ship to (its code), and sets it on them; the
     * carts then show again (CartChangedEvent), or the server's refusal is shown.
     */
    public static void promptForShipping(Activity activity, AdventureSession session, String source, String countryCode,
            boolean updateCart, QuantityPickerBottomSheetDialogFragment.AddToCartArgs args, long cartId) {
        EditText state = new EditText(activity);
        state.setHint(R.string.state_code);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.select_your_state)
                .setView(state)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> CartManager.validateAddressField(activity, countryCode,
                        "state", state.getText().toString().trim().toUpperCase(Locale.ROOT),
                        cartUpdate -> EventBus.getDefault().post(new CartChangedEvent()),
                        (code, message) -> CheckoutUtils.showErrorDialog(activity, message)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
