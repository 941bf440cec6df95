/*
 * Records the navigation from address confirmation back to the screen that launched it, then
 * finishes with RESULT_OK.
 */
package app.quadalio.checkout.listeners;

import android.app.Activity;
import android.view.View;

import com.soltator.checkout.activities.ConfirmAddressActivity;

import app.quadalio.checkout.helpers.AddressHelper;

/** "Continue with this address": the address is kept as entered (RESULT_OK). */
public class ContinueWithAddressListener implements View.OnClickListener {
    public final ConfirmAddressActivity activity;

    public ContinueWithAddressListener(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tracking destination comes from the ARG_LAUNCHED_FROM extra and is null if the
        // launcher did not set it.
        AddressHelper.trackNavigation("Address Confirmation", activity.getIntent().getStringExtra("ARG_LAUNCHED_FROM"), activity.cart);
        // The result is set before finishing so that the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.supportFinishAfterTransition();
    }
}
