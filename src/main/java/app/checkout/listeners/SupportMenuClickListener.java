/*
 * Opens the wine club info page through CheckoutUtils when the support menu item is chosen.
 */
package app.checkout.listeners;

import android.app.Activity;
import android.view.MenuItem;

import app.checkout.util.CheckoutUtils;
import app.quadalio.info.InfoPage;

/** The support menu item: opens the wine club's help page. */
public class SupportMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final Activity activity;

    public SupportMenuClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        CheckoutUtils.runUrlRequest(activity, InfoPage.WINE_CLUB);
        // Returning true marks the menu click as handled, so no further handling runs for it.
        return true;
    }
}
