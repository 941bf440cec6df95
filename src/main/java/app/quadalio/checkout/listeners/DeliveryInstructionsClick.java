/*
 * Routes a request for delivery instructions to one of two interfaces, depending on the cart.
 */
package app.quadalio.checkout.listeners;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.soltator.checkout.AddDeliveryInstructionsDialogFragment;
import com.soltator.checkout.activities.DeliveryInstructionsActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

/** Asks for the delivery instructions: picked from the merchant's list (result 1000) when it has one, else written. */
public class DeliveryInstructionsClick {

    /**
     * A null cart, or one that does not support instructions, falls through to the free-text
     * dialog, so callers may pass null.
     */
    public static void open(FragmentActivity activity, CartBackend cart) {
        if (cart != null && cart.supportsDeliveryInstructions()) {
            Intent intent = new Intent(activity, DeliveryInstructionsActivity.class);
            intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
            // The calling activity's onActivityResult must match request code 1000 to pick up the
            // choice; the dialog path returns no activity result.
            activity.startActivityForResult(intent, 1000);
        } else {
            new AddDeliveryInstructionsDialogFragment().show(activity.getSupportFragmentManager(), "delivery_instructions");
        }
    }
}
