/*
 * When the action is tapped, passes the activity and its order's id to the shared checkout helper
 * to open the link for the confirmed order.
 */
package app.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.OrderConfirmationActivity;

import app.checkout.util.CheckoutUtils;
import app.core.ui.ActionClickListener;

public final class OrderConfirmationClickListener implements ActionClickListener {
    public final OrderConfirmationActivity activity;

    public OrderConfirmationClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CheckoutUtils.openLink(activity, activity.order.id);
    }
}
