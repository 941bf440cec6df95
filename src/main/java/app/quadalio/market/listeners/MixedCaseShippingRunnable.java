/*
 * Fades in the free-shipping note of a mixed-case screen. It runs as a task, so the activity can
 * post it to change its own view.
 */
package app.quadalio.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** The case ships free: that note fades in. */
public class MixedCaseShippingRunnable implements Runnable {
    public final MixedCaseActivity activity;

    public MixedCaseShippingRunnable(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Alpha goes to zero before the view is made visible, so the note never shows at full
        // opacity before it fades in from 0 to 1.
        activity.freeShipping.setAlpha(0);
        activity.freeShipping.setVisibility(View.VISIBLE);
        activity.freeShipping.animate().alpha(1);
    }
}
