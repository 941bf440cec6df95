/*
 * Keeps the billing form in step with the same-as-shipping switch. Checking the switch hides the
 * billing container and unchecking shows it again. Each change is tracked together with the
 * switch's new state.
 */
package app.checkout.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.soltator.checkout.activities.BillingAddressActivity;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.helpers.AddressHelper;

public final class BillingSameAsShippingListener implements CompoundButton.OnCheckedChangeListener {
    public final BillingAddressActivity activity;

    public BillingSameAsShippingListener(BillingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        final BillingAddressActivity activity1 = activity;
        if (isChecked) {
            // GONE rather than INVISIBLE, so the hidden form takes no layout space.
            activity1.billingContainer.setVisibility(View.GONE);
        } else {
            activity1.billingContainer.setVisibility(View.VISIBLE);
        }

        TrackingEvent event = TrackingEvent.CHECKOUT_FLOW_SWITCH_SAME_AS_SHIPPING_ADDRESS;
        String screenName1 = "Same as shipping address";
        AddressHelper.trackSwitchEvent(activity1.cart, event, screenName1, isChecked);
    }
}
