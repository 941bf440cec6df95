/*
 * Sets the test page's second price view to a fixed amount in Danish kroner.
 */
package app.quadalio.checkout.listeners;

import com.soltator.checkout.activities.CheckoutLandingpage;

import java.util.Currency;

/** Checkout test page: changes the second sample price. */
public class SecondPriceUpdater implements Runnable {
    public final CheckoutLandingpage activity;

    public SecondPriceUpdater(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Currency.getInstance takes an ISO 4217 code and throws for an unknown one.
        activity.secondPriceView.setPrice(999.95, Currency.getInstance("DKK"));
    }
}
