/*
 * Shows the cart screen for one loaded cart. When run, it replaces whatever is in the fragment
 * container with a new ShoppingCartFragment. The fragment's arguments carry the cart id, the
 * unavailable-quadalio list from the activity's launching intent, the offer-merchant flag and the
 * ship-to address. Every value except that list is captured at construction, and the activity is
 * reached through the task's outerActivity field.
 */
package app.market.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.soltator.jsonModels.ShipTo;
import com.soltator.marketsection.R;
import com.soltator.marketsection.ShoppingCartFragment;
import com.soltator.marketsection.activities.ShoppingCartLoadTask;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;

import androidx.fragment.app.FragmentTransaction;

public final class ShoppingCartLauncher implements Runnable {
    public final ShoppingCartLoadTask activity;
    public final CartBackend cartBackend;
    public final boolean offerMerchant;
    public final ShipTo shipTo;

    public ShoppingCartLauncher(ShoppingCartLoadTask activity, CartBackend cartBackend, boolean offerMerchant, ShipTo shipTo) {
        this.activity = activity;
        this.cartBackend = cartBackend;
        this.offerMerchant = offerMerchant;
        this.shipTo = shipTo;
    }

    @Override
    public final void run() {
        ShoppingCartLoadTask activity = this.activity;
        CartBackend cartBackend = this.cartBackend;
        boolean offerMerchant = this.offerMerchant;
        ShipTo shipTo = this.shipTo;
        // Nothing runs once the support fragment manager has saved its state: no transaction is built
        // or committed, and the progress view stays visible.
        if (!activity.outerActivity.getSupportFragmentManager().isStateSaved()) {
            // The progress view is hidden before the cart fragment is added.
            activity.outerActivity.progressBar.setVisibility(View.GONE);
            FragmentManager supportFragmentManager = activity.outerActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            long cartId = cartBackend.id;
            // The list is read from the intent the activity was started with, not from the cart. A
            // missing extra gives null, which is stored in the bundle unchanged.
            ArrayList unavailableQuadalio = (ArrayList) activity.outerActivity.getIntent().getSerializableExtra("unavailable_quadalio");
            Bundle bundle = new Bundle();
            bundle.putLong("ARG_SHOPPING_CART_ID", cartId);
            bundle.putSerializable("unavailable_quadalio", unavailableQuadalio);
            bundle.putBoolean("ARG_OFFER_MERCHANT", offerMerchant);
            bundle.putSerializable("ARG_SHIP_TO", shipTo);
            Fragment fragment = new ShoppingCartFragment();
            fragment.setArguments(bundle);
            // replace removes any fragment already in fragment_container before adding this one;
            // the null tag means the fragment can't be looked up by tag later.
            transaction.replace(R.id.fragment_container, fragment, null);
            transaction.commit();
        }
    }
}
