package app.quadalio.market.listeners;

import android.view.View;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** "Checkout" / "add to cart": the case's bottles go into the merchant's cart, which then opens. */
public class MixedCaseCheckoutClickListener implements View.OnClickListener {
    public final MixedCaseActivity activity;

    public MixedCaseCheckoutClickListener(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runInBackground(null, false);
    }
}
