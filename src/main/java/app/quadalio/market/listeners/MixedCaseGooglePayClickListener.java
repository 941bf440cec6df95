package app.quadalio.market.listeners;

import android.view.View;

import app.quadalio.payment.PaymentDetails;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** Google Pay: the case's bottles go into a cart, which is then paid with Google Pay. */
public class MixedCaseGooglePayClickListener implements View.OnClickListener {
    public final MixedCaseActivity activity;

    public MixedCaseGooglePayClickListener(MixedCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.runInBackground(new PaymentDetails(activity), true);
    }
}
