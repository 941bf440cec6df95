/*
 * Chooses the cart screen from the number of carts loaded. With exactly one cart, it fetches that
 * cart from CartManager by id and passes it to the activity's setCart. With several carts it shows
 * the carts overview fragment, and with none it shows the empty-cart fragment. In every case the
 * progress bar is hidden first and the action bar title is set last: singular for one cart, plural
 * otherwise.
 */
package app.market.listeners;

import android.view.View;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import com.soltator.marketsection.R;
import com.soltator.marketsection.ShoppingCartEmptyFragment;
import com.soltator.marketsection.ShoppingCartsOverviewFragment;
import com.soltator.marketsection.activities.ShoppingCartListTask;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;

import app.quadalio.cart.CartManager;
import androidx.fragment.app.FragmentTransaction;

public final class ShoppingCartsLoader implements Runnable {
    public final ShoppingCartListTask listener;
    public final ArrayList cartList;

    public ShoppingCartsLoader(ShoppingCartListTask listener, ArrayList cartList) {
        this.listener = listener;
        this.cartList = cartList;
    }

    @Override
    public final void run() {
        ShoppingCartListTask listener = this.listener;
        ArrayList cartList = this.cartList;
        listener.outerActivity.progressBar.setVisibility(View.GONE);
        String title;
        // Example: a one-entry list whose cart has id 7 calls CartManager.getCart(7), so the
        // activity receives what CartManager holds for that id rather than the list element
        // itself; autoOpen is passed as false.
        if (cartList.size() == 1) {
            CartBackend cart = CartManager.getCart(((CartBackend) cartList.get(0)).id);
            title = listener.outerActivity.getString(R.string.shopping_cart);
            listener.outerActivity.setCart(cart, false);
        } else if (cartList.size() > 1) {
            ActionBar actionBar = listener.outerActivity.actionBar;
            // Only the multi-cart and empty branches change the up indicator to a close icon; the
            // one-cart branch leaves it as it was.
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
            title = listener.outerActivity.getString(R.string.shopping_carts);
            FragmentManager supportFragmentManager = listener.outerActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, new ShoppingCartsOverviewFragment(), null);
            transaction.commit();
        } else {
            ActionBar actionBar = listener.outerActivity.actionBar;
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
            title = listener.outerActivity.getString(R.string.shopping_carts);
            FragmentManager supportFragmentManager = listener.outerActivity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, new ShoppingCartEmptyFragment(), null);
            transaction.commit();
        }
        // Each branch assigns title, so it is always set here. Activities without an action bar
        // skip both the title and the typeface call instead of failing.
        ActionBar actionBar = listener.outerActivity.actionBar;
        if (actionBar != null) {
            actionBar.setTitle(title);
            ViewUtils.setActionBarTypeface(listener.outerActivity);
        }
    }
}
