package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.BillingAddressActivity;

/** "Use a different card": the saved card is dropped and the card fields show. */
public class UseDifferentCardClickListener implements View.OnClickListener {
    public final BillingAddressActivity activity;

    public UseDifferentCardClickListener(BillingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.addressIntentData.customer = null;
        activity.updateCardView();
    }
}
