package app.quadalio.market.listeners;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** While the case's bottles go into the cart: the loading bar shows and the buttons wait. */
public class MixedCaseLoadingRunnable implements Runnable {
    public final MixedCaseActivity activity;

    public MixedCaseLoadingRunnable(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.show();
        activity.checkoutButton.setEnabled(false);
        activity.googlePayButton.setEnabled(false);
    }
}
