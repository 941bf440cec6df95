/*
 * Saves the vintage of each cart item to the local database in one transaction. It then posts next
 * to the activity's UI thread, and is meant to run off that thread.
 */
package app.quadalio.market.listeners;

import app.database.DatabaseHelper;
import app.quadalio.helpers.VintageHelper;

import com.soltator.marketsection.activities.ShoppingCartActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import java.util.ArrayList;

/** Keeps the wines of the carts in the local database, then runs next on the main thread. */
public class ShoppingCartRunnable implements Runnable {
    public final ShoppingCartActivity activity;
    public final ArrayList<CartBackend> carts;
    public final Runnable next;

    public ShoppingCartRunnable(ShoppingCartActivity activity, ArrayList<CartBackend> carts, Runnable next) {
        this.activity = activity;
        this.carts = carts;
        this.next = next;
    }

    @Override
    public void run() {
        DatabaseHelper.beginTransaction();
        try {
            // Carts with null items and items with null vintage are skipped. An empty carts list
            // commits an empty transaction and still runs next.
            for (CartBackend cart : carts) {
                if (cart.items != null) {
                    for (CartItemBackend item : cart.items) {
                        if (item.vintage != null) {
                            VintageHelper.saveVintage(item.vintage, false);
                        }
                    }
                }
            }
            // Success is marked only after the loop completes. If any save throws, endTransaction
            // in finally rolls everything back, the exception propagates, and next is not posted.
            DatabaseHelper.database.setTransactionSuccessful();
        } finally {
            DatabaseHelper.database.endTransaction();
        }
        activity.runOnUiThread(next);
    }
}
