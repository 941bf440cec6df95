package app.quadalio.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** The case does not ship free: the note on shipping costs fades in. */
public class MixedCaseFreeShippingRunnable implements Runnable {
    public final MixedCaseActivity activity;

    public MixedCaseFreeShippingRunnable(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shippingInfo.setAlpha(0);
        activity.shippingInfo.setVisibility(View.VISIBLE);
        activity.shippingInfo.animate().alpha(1);
    }
}
