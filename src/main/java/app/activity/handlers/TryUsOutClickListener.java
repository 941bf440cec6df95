/*
 * Forwards a tap on the guest-entry button to the showcase activity's skipRegistration.
 */
package app.activity.handlers;

import android.view.View;

import com.soltator.activities.ProductShowcaseBaseActivity;

/** "Try us out": starts as a guest, without registering. */
public class TryUsOutClickListener implements View.OnClickListener {
    public final ProductShowcaseBaseActivity activity;

    public TryUsOutClickListener(ProductShowcaseBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener adds no behaviour of its own; all of it lives in the activity.
        activity.skipRegistration();
    }
}
