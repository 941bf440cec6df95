/*
 * Sends the edit tracking event, then finishes the confirmation screen without setting a result.
 */
package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.ConfirmAddressActivity;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.helpers.AddressHelper;

/** "Edit address": back to the shipping or billing form (no result). */
public class EditAddressListener implements View.OnClickListener {
    public final ConfirmAddressActivity activity;
    public final boolean isShipping;

    public EditAddressListener(ConfirmAddressActivity activity, boolean isShipping) {
        this.activity = activity;
        this.isShipping = isShipping;
    }

    @Override
    public void onClick(View v) {
        // The same event is sent for both forms; only the Type value, Delivery or Billing, tells
        // them apart.
        AddressHelper.trackCheckoutEvent(activity.cart, TrackingEvent.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_EDIT, "Type",
                isShipping ? "Delivery" : "Billing");
        // With no setResult, the caller gets the default RESULT_CANCELED, which is what separates
        // this from ContinueWithAddressListener's RESULT_OK.
        activity.supportFinishAfterTransition();
    }
}
