package app.market.listeners;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** The case's bottles were handed to the cart: the loading bar goes and the buttons work again. */
public class MixedCaseLoadingDoneRunnable implements Runnable {
    public final MixedCaseActivity activity;

    public MixedCaseLoadingDoneRunnable(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingBar.hide();
        activity.checkoutButton.setEnabled(true);
        activity.googlePayButton.setEnabled(true);
    }
}
