/*
 * Accepts the ice pack offer. It returns the cart id and an accepted flag to the screen that
 * started this one, then closes with the exit transition.
 */
package app.checkout.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

public final class IcePackAcceptListener implements View.OnClickListener {
    public final IcePackInfoActivity activity;
    public final CartBackend cart;

    public IcePackAcceptListener(IcePackInfoActivity activity, CartBackend cart) {
        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public final void onClick(View view) {
        final IcePackInfoActivity activity1 = activity;
        final CartBackend cart1 = cart;

        Intent data = new Intent();
        data.putExtra("ARG_SHOPPING_CART_ID", cart1.id);
        data.putExtra("ARG_ICE_PACK_ACCEPTED", true);

        // The result is set before finishing, so the caller receives RESULT_OK with this data
        // attached.
        activity1.setResult(Activity.RESULT_OK, data);
        activity1.supportFinishAfterTransition();
    }
}
